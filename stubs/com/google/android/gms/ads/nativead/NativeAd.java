// Stand-in for the AdMob SDK's NativeAd: the type a native load would deliver (none ever fills).
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
	public interface OnNativeAdLoadedListener {
		void onNativeAdLoaded(NativeAd nativeAd);
	}
}
