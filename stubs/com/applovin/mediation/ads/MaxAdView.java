// Stand-in for the AppLovin MAX SDK's MaxAdView: an empty banner view whose every load ends in "no fill".
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
	private final String adUnitId;
	private MaxAdViewAdListener listener;

	public MaxAdView(String adUnitId, Context context) {
		super(context);
		this.adUnitId = adUnitId;
	}

	public void setListener(MaxAdViewAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Always reports "No fill", where the real view requests a banner.
	 */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onAdLoadFailed(adUnitId, () -> "No fill");
		});
	}
}
