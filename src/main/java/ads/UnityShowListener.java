/*
 * Ends a Unity interstitial show by running the caller's runnable, clearing
 * AdManager.readyPlacementId and calling initUnityAds again to register a listener and
 * re-initialize. Only a completed show increments showCount.
 */
package ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityShowListener implements IUnityAdsShowListener {
    @Nullable
    public final Runnable callback;
    @NonNull
    public final Activity activity;

    public UnityShowListener(@Nullable Runnable callback, @NonNull Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onUnityAdsShowStart(String placement) {

    }

    @Override
    public void onUnityAdsShowClick(String placement) {

    }

    @Override
    public void onUnityAdsShowComplete(String placement, UnityAds.UnityAdsShowCompletionState state) {
        AdManager.runIfNotNull(callback);

        // Clearing the placement makes isUnityReady return 0 until a listed placement reports
        // ready again.
        AdManager.readyPlacementId.set(null);

        // Counted before initUnityAds so its cap check sees the new total. This step is skipped on
        // a show failure.
        AdManager.incrementShowCount();

        AdManager.UnityInterstitial.initUnityAds(activity);
    }

    @Override
    public void onUnityAdsShowFailure(String placement, UnityAds.UnityAdsShowError showError, String message) {
        AdManager.runIfNotNull(callback);

        AdManager.readyPlacementId.set(null);

        AdManager.UnityInterstitial.initUnityAds(activity);
    }
}
