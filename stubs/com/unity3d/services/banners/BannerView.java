// Stand-in for the Unity Ads SDK's BannerView: an empty banner view whose every load ends in "no fill".
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
	private IListener listener;

	/**
	 * The placement id and size are ignored, while the real view requests an ad of that size.
	 */
	public BannerView(Activity activity, String placementId, UnityBannerSize size) {
		super(activity);
	}

	public void setListener(IListener listener) {
		this.listener = listener;
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onBannerFailedToLoad(this, new BannerErrorInfo("No fill"));
		});
	}

	public interface IListener {
		void onBannerLoaded(BannerView bannerView);

		void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

		void onBannerClick(BannerView bannerView);

		void onBannerLeftApplication(BannerView bannerView);
	}
}
