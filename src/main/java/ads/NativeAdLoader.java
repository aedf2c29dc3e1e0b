/*
 * Loads an AdMob native ad into a TemplateView when run and swaps it in for a placeholder view on
 * success. On failure it builds an AdBannerRotator for the same container with a medium-rectangle
 * size instead. A fresh AdLoader is built on each run call, so every run issues a new request.
 */
package ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.alleria.downloader.AdManager.Views.TemplateView;

/**
 * As a Runnable it can be posted or called directly, and all of its inputs are fixed at
 * construction.
 */
public class NativeAdLoader implements Runnable {
    @NonNull
    public final Activity activity;
    @NonNull
    public final String adUnitId;
    @NonNull
    public final TemplateView templateView;
    @NonNull
    public final View placeholderView;
    @NonNull
    public final LinearLayout container;

    public NativeAdLoader(@NonNull NativeAdParent holder,
                          @NonNull Activity activity,
                          @NonNull String adUnitId,
                          @NonNull TemplateView templateView,
                          @NonNull View placeholderView,
                          @NonNull LinearLayout container) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.templateView = templateView;
        this.placeholderView = placeholderView;
        this.container = container;
    }

    @Override
    public void run() {
        Log.d("_MANAGER_NATIVE", "Init 2");

        // forNativeAd passes each loaded native ad straight to templateView.setNativeAd. The
        // listener below only handles visibility and the fallback.
        AdLoader adLoader =
                new AdLoader.Builder(activity, adUnitId)
                        .forNativeAd(templateView::setNativeAd)
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                super.onAdFailedToLoad(adError);

                                // Fall back to a banner in the same container
                                new AdBannerRotator(activity, container, AdSize.MEDIUM_RECTANGLE);

                                Log.d("_MANAGER_NATIVE", "Ad Error : " + adError.toString());
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();

                                // The template is shown and the placeholder removed from layout
                                // only after a successful load; on failure both keep their current
                                // visibility.
                                templateView.setVisibility(View.VISIBLE);
                                placeholderView.setVisibility(View.GONE);

                                Log.d("_MANAGER_NATIVE", "loaded ");
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();

        // The request is an AdManagerAdRequest built with no targeting set.
        adLoader.loadAd(new AdManagerAdRequest.Builder().build());

    }
}
