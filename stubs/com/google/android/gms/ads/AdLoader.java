// Stand-in for the AdMob SDK's AdLoader: native ad loads end in "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
	private final AdListener adListener;

	private AdLoader(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Always fails with no fill; the real loader requests a native ad.
	 */
	public void loadAd(AdManagerAdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
		});
	}

	public static class Builder {
		private AdListener adListener;

		public Builder(Context context, String adUnitId) {
		}

		/**
		 * The listener is ignored here; the real builder keeps it.
		 */
		public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
			return this;
		}

		public Builder withAdListener(AdListener adListener) {
			this.adListener = adListener;
			return this;
		}

		public Builder withNativeAdOptions(NativeAdOptions options) {
			return this;
		}

		public AdLoader build() {
			return new AdLoader(adListener);
		}
	}
}
