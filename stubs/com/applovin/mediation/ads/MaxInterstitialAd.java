// Stand-in for the AppLovin MAX SDK's MaxInterstitialAd: loads end in "no fill" unless a test calls setTestFill(true).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
	private static boolean testFill;
	private final String adUnitId;
	private final MaxAd ad = new MaxAd() {};
	private MaxAdListener listener;
	private boolean ready;

	public MaxInterstitialAd(String adUnitId, Activity activity) {
		this.adUnitId = adUnitId;
	}

	/** Test hook (no app code calls it): while on, every load makes the ad ready. */
	public static void setTestFill(boolean fill) {
		testFill = fill;
	}

	public void setListener(MaxAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Fills only while testFill is on; the real SDK requests an ad.
	 */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			ready = testFill;
			if (listener == null) return;
			if (ready) listener.onAdLoaded(ad);
			else listener.onAdLoadFailed(adUnitId, () -> "No fill");
		});
	}

	public boolean isReady() {
		return ready;
	}

	/** A ready ad is shown and closed at once (hidden); otherwise the display fails. */
	public void showAd() {
		// Skips onAdDisplayed and goes straight to onAdHidden, unlike the real SDK.
		boolean shown = ready;
		ready = false;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener == null) return;
			if (shown) listener.onAdHidden(ad);
			else listener.onAdDisplayFailed(ad, () -> "Ad not ready");
		});
	}
}
