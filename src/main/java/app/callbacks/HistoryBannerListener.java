/*
 * Ad-config listener for the History screen. When the config loads, it takes the Banner child and
 * passes it, together with the history banner layout and fixed ids, to a new AdBannerLoader.
 */
package app.callbacks;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alleria.downloader.History;
import com.alleria.downloader.R;

import ads.AdBannerLoader;
import config.AdContainer;
import config.AdConfigError;
import config.AdLoadListener;

public class HistoryBannerListener implements AdLoadListener {
	public final History history;

	public HistoryBannerListener(History history) {
		this.history = history;
	}

	@Override
	public void onLoaded(@NonNull AdContainer ad) {
		LinearLayout adBanner = (LinearLayout) history.findViewById(R.id.historyadviewll);
		AdContainer bannerAd = ad.child("Banner");
		new AdBannerLoader(
			"YOUR_HISTORY_BANNER_AD_UNIT_ID",
			"Etc_Banner",
			"YOUR_HISTORY_BANNER_AD_ID",
			adBanner,
			bannerAd,
			history,
			history);
	}

	/**
	 * A failed config load leaves the banner container untouched.
	 */
	@Override
	public void onFailure(@NonNull AdConfigError error) {
	}
}
