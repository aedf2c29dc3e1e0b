/*
 * Completes the AdMob show flow: after the ad closes or fails, it runs the caller's runnable,
 * clears AdManager.interstitialAd and starts a new load, counting only dismissed ads toward the
 * show cap.
 */
package ads;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdMobShowCallback extends FullScreenContentCallback {
    @Nullable
    public final Runnable callback;
    @NonNull
    public final Activity activity;

    public AdMobShowCallback(@Nullable Runnable callback, @NonNull Activity activity) {
        super();

        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();

        (new Handler()).postDelayed(
                () -> AdManager.runIfNotNull(callback), 100L
        );

        // The runnable was posted 100 ms ahead on the current thread's looper, so the slot is
        // cleared and the reload started before it runs.
        AdManager.interstitialAd = null;

        // The show is counted before reloading so loadInterstitial sees the new total. On the
        // second dismissal showCount becomes 2 and no reload happens.
        AdManager.incrementShowCount();

        AdManager.AdMobInterstitial.loadInterstitial(activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);

        // A failure runs the runnable at once and is not counted toward the cap.
        AdManager.runIfNotNull(callback);

        AdManager.interstitialAd = null;

        AdManager.AdMobInterstitial.loadInterstitial(activity);
    }
}
