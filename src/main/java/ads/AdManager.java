/*
 * Coordinates full-screen interstitial ads from three networks (Unity, AdMob and AppLovin) through
 * shared static state. Each network's loader first checks canShowInterstitial and then stores what
 * it gets: a ready Unity placement id in readyPlacementId, a loaded AdMob ad in interstitialAd, or
 * a MaxInterstitialAd in maxInterstitialAd. showInterstitialOrRun reads that state and either runs
 * the caller's runnable at once or hands it, with the activity, to InterstitialShowTask on the UI
 * thread. The show listeners in this package clear the used slot, raise showCount after a
 * completed show and start the next load, so further loads stop once the cap is reached.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.common.util.ArrayUtils;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import app.callbacks.AdUnitIds;
import app.billing.BillingStatus;

public final class AdManager {
    /**
     * Holds the first Unity placement reported ready that is also listed in
     * AdUnitIds.placementNames, or null when none is held. It is set from the Unity listener
     * callbacks and cleared on a Unity error or after a show ends.
     */
    public static final AtomicReference<String> readyPlacementId = new AtomicReference<>(null);
    /**
     * The AdMob interstitial from the last successful load. It is null before a load finishes,
     * after a failed load, and after the ad is dismissed or fails to show.
     */
    public static InterstitialAd interstitialAd;
    public static MaxInterstitialAd maxInterstitialAd;
    /**
     * Counts completed interstitial shows. Once it reaches 2, canShowInterstitial returns false,
     * every loader returns early, and showInterstitialOrRun just runs the runnable.
     */
    public static int showCount = 0;
    public static boolean adsDisabled = false;

    public static boolean canShowInterstitial(@NonNull Activity activity) {
        // Non-short-circuit & means BillingStatus.shouldShowAds is called even when the cap or
        // adsDisabled already decides the answer. For example, showCount 0 or 1 passes the cap,
        // while at 2 the result is false whatever billing says.
        return (showCount < 2) & (!adsDisabled) & BillingStatus.shouldShowAds(activity);
    }

    public static int incrementShowCount() {
        // This is a post-increment, so it returns the count before adding one: the first call
        // returns 0 and leaves showCount at 1.
        return showCount++;
    }

    public static void runIfNotNull(@Nullable Runnable runnable) {
        // A null runnable is a no-op, so every show path can pass an optional continuation without
        // checking it.
        if (runnable == null) return;

        runnable.run();
    }

    /**
     * Runs the runnable directly when showing isn't allowed or no network has an ad ready.
     * Otherwise the activity and runnable go to InterstitialShowTask on the UI thread.
     */
    public static void showInterstitialOrRun(@NonNull Activity activity, @Nullable Runnable runnable) {
        // No network has an interstitial ready to show
        boolean noAdReady = UnityInterstitial.isUnityReady() == 0
                && interstitialAd == null
                && (maxInterstitialAd == null || !maxInterstitialAd.isReady());

        // The single | evaluates canShowInterstitial even when noAdReady is already true. In
        // either case the runnable runs at once on the calling thread, so the caller's
        // continuation still happens without an ad.
        if (!canShowInterstitial(activity) | noAdReady) {
            runIfNotNull(runnable);
            return;
        }

        // runOnUiThread runs the task immediately when already on the UI thread and otherwise
        // posts it to the UI thread's queue.
        activity.runOnUiThread(
                new InterstitialShowTask(activity, runnable)
        );
    }

    /**
     * Tracks Unity readiness only through the shared readyPlacementId rather than holding an ad
     * object.
     */
    public static class UnityInterstitial {
        public static final int defaultIndex = 0;

        public static void initUnityAds(@NonNull Activity activity) {
            if (!canShowInterstitial(activity)) return;

            UnityAds.addListener(new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placement) {
                    // Only the first matching placement is kept. While one is held, or when the
                    // name is not in AdUnitIds.placementNames, the event is ignored; the single |
                    // evaluates both checks.
                    if ((readyPlacementId.get() != null) |
                            !ArrayUtils.contains(AdUnitIds.placementNames, placement)) return;

                    readyPlacementId.set(placement);

                    Log.d("_LOG_MANAGER", "Ad Loaded(Unity)");
                }

                @Override
                public void onUnityAdsStart(String placement) {
                }

                @Override
                public void onUnityAdsFinish(String placement, UnityAds.FinishState finishState) {
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                    // Dropping the held placement makes isUnityReady return 0 until another listed
                    // placement reports ready.
                    readyPlacementId.set(null);

                    Log.d("_LOG_MANAGER", "Ad Error(Unity) : " + unityAdsError.name() + message);
                }
            });

            UnityAds.initialize(activity, "YOUR_UNITY_GAME_ID", false);
        }

        /**
         * Returns 1 only when a placement is held and the SDK reports it READY, and 0 otherwise;
         * showInterstitialOrRun treats 0 as no Unity ad. A held id stays set when its state is not
         * READY.
         */
        public static int isUnityReady() {
            if (readyPlacementId.get() == null) return defaultIndex;

            if (UnityAds.getPlacementState(readyPlacementId.get()) == UnityAds.PlacementState.READY) {
                return defaultIndex + 1;
            }

            return defaultIndex;
        }
    }

    public static class AdMobInterstitial {
        public static final int defaultIndex = 0;

        public static void loadInterstitial(@NonNull Activity activity) {
            if (!canShowInterstitial(activity)) return;

            // The SDK is initialized on every load call, before InterstitialAd.load is requested.
            MobileAds.initialize(activity);

            // A random entry of interstitialAdUnitIds is picked on each load. With one entry it is
            // always index 0, and an empty array would make nextInt throw.
            InterstitialAd.load(
                    activity,
                    AdUnitIds.interstitialAdUnitIds[
                            (new Random()).nextInt(AdUnitIds.interstitialAdUnitIds.length)
                    ],
                    new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitial) {
                            super.onAdLoaded(interstitial);

                            // Overwrites any previously stored ad. This field is what
                            // showInterstitialOrRun checks for an AdMob ad.
                            interstitialAd = interstitial;

                            Log.d("_LOG_MANAGER", "Ad Loaded(G)");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);

                            interstitialAd = null;

                            Log.d("_LOG_MANAGER", "Ad Error(G) : " + loadAdError.getMessage());
                        }
                    }
            );
        }
    }

    public static class AppLovinInterstitial {
        public static final int defaultIndex = 0;

        public static void initAppLovinAds(@NonNull Activity activity) {
            if (!canShowInterstitial(activity)) return;

            // The mediation provider is set on the SDK instance before initializeSdk is called.
            AppLovinSdk.getInstance(activity).setMediationProvider("max");
            AppLovinSdk.initializeSdk(activity);

            // nextInt throws on length 0, so appLovinAdUnitIds must hold at least one entry.
            maxInterstitialAd = new MaxInterstitialAd(AdUnitIds.appLovinAdUnitIds[
                    (new Random()).nextInt(AdUnitIds.appLovinAdUnitIds.length)
            ], activity);

            // This load listener only logs. Readiness is read later through
            // maxInterstitialAd.isReady().
            maxInterstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    Log.d("_LOG_MANAGER", "Ad Loaded(AppLovin)");
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {

                }

                @Override
                public void onAdHidden(MaxAd maxAd) {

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

                }
            });

            // maxInterstitialAd is already assigned before loading starts, so
            // showInterstitialOrRun sees a non-null ad that reports not ready until the load
            // completes.
            maxInterstitialAd.loadAd();
        }
    }
}
