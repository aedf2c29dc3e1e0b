// Stand-in for the AdMob SDK's InterstitialAd: loads end in "no fill" unless a test calls setTestFill(true).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
	private static boolean testFill;
	private FullScreenContentCallback callback;

	private InterstitialAd() {
	}

	/** Test hook (no app code calls it): while on, every load delivers an ad that can be shown. */
	public static void setTestFill(boolean fill) {
		testFill = fill;
	}

	/**
	 * Fills only under testFill; the real call requests an ad.
	 */
	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (testFill) loadCallback.onAdLoaded(new InterstitialAd());
			else loadCallback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	/** The ad is shown and closed at once: the callback hears of the dismissal. */
	public void show(Activity activity) {
		// Dismisses at once with no showed event, and the activity is ignored.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (callback != null) callback.onAdDismissedFullScreenContent();
		});
	}
}
