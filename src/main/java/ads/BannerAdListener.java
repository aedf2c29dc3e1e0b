/*
 * Toggles an AdMob banner view's visibility from its load result and, on failure, hands control
 * back to the holder's rotator through loadBanner(0).
 */
package ads;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdListener extends AdListener {
    @NonNull
    public final AdBannerRotator.AdMobHolder bannerHolder;

    public BannerAdListener(@NonNull AdBannerRotator.AdMobHolder banner) {
        super();
        bannerHolder = banner;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);

        // The view is hidden before the rotator is asked for another banner, so the empty slot
        // takes no layout space.
        bannerHolder.adMobView.setVisibility(View.GONE);

        bannerHolder.rotator.loadBanner(0);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        bannerHolder.adMobView.setVisibility(View.VISIBLE);
    }
}
