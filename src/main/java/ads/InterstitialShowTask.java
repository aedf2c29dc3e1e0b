/*
 * Reads the ad state in AdManager's static fields when run() executes, not when the task is built,
 * so a task queued early still sees the latest loaded ads. Each branch pairs its network's show
 * call with a listener built from the same runnable and activity.
 */
package ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.ads.UnityAds;

/**
 * Shows the interstitial that is ready, looking at AdMob, then Unity, then AppLovin. The network's
 * show listener runs the runnable when the ad closes. If none is ready any more, the runnable runs
 * at once.
 */
public final class InterstitialShowTask implements Runnable {
    /**
     * Used to show the ad and, through the listeners, as the activity they receive.
     */
    @NonNull
    public final Activity activity;
    /**
     * May be null; every path passes it on, either to a show listener or to
     * AdManager.runIfNotNull.
     */
    @Nullable
    public final Runnable runnable;

    public InterstitialShowTask(@NonNull Activity activity, @Nullable Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        // AdMob wins whenever its ad object exists, even if Unity or AppLovin also has an ad
        // ready.
        if (AdManager.interstitialAd != null) {
            // The callback is attached before show() so that events from this showing reach it.
            AdManager.interstitialAd.setFullScreenContentCallback(new AdMobShowCallback(runnable, activity));
            AdManager.interstitialAd.show(activity);
        } else if (AdManager.UnityInterstitial.isUnityReady() != 0) {
            // The placement id is read from AdManager at show time, right after the readiness
            // check.
            UnityAds.show(activity, AdManager.readyPlacementId.get(), new UnityShowListener(runnable, activity));
        } else if (AdManager.maxInterstitialAd != null && AdManager.maxInterstitialAd.isReady()) {
            // The listener is set before showAd() so that the close event runs this task's
            // runnable.
            AdManager.maxInterstitialAd.setListener(new AppLovinShowListener(runnable, activity));
            AdManager.maxInterstitialAd.showAd();
        } else {
            // Without this branch the caller's continuation would be lost when no network has an
            // ad left.
            AdManager.runIfNotNull(runnable);
        }
    }
}
