/*
 * Bridges Unity SDK initialization to a banner holder. Success calls the holder's load, and
 * failure asks its rotator for loadBanner(1) instead.
 */
package ads;

import androidx.annotation.NonNull;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public class UnityInitListener implements IUnityAdsInitializationListener {
    @NonNull
    public final AdBannerRotator.UnityHolder initHolder;

    public UnityInitListener(@NonNull AdBannerRotator.UnityHolder initHolder) {
        this.initHolder = initHolder;
    }

    @Override
    public void onInitializationComplete() {
        // The banner is loaded only after the SDK reports that initialization is complete.
        initHolder.load();
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        initHolder.rotator.loadBanner(1);
    }
}
