/*
 * Handles the end of an AppLovin interstitial show. When the ad is hidden or fails to display, it
 * runs the caller's runnable, drops AdManager.maxInterstitialAd and calls initAppLovinAds to
 * create and load a fresh ad. Only a hidden ad increments showCount.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class AppLovinShowListener implements MaxAdListener {
    @Nullable
    public final Runnable callback;
    @NonNull
    public final Activity activity;

    public AppLovinShowListener(@Nullable Runnable callback, @NonNull Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {

    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        AdManager.runIfNotNull(callback);

        AdManager.maxInterstitialAd = null;

        // Incremented before initAppLovinAds so its canShowInterstitial check sees the new count.
        // After the second hidden ad it returns without creating an ad, leaving maxInterstitialAd
        // null.
        AdManager.incrementShowCount();

        AdManager.AppLovinInterstitial.initAppLovinAds(activity);
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        Log.d("_LOG_MANAGER", "Ad Error(AppLovin) : " + maxError.getMessage());
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // A display failure runs the runnable right away and does not count as a show.
        AdManager.runIfNotNull(callback);

        AdManager.maxInterstitialAd = null;

        AdManager.AppLovinInterstitial.initAppLovinAds(activity);
    }
}
