/*
 * Ad-config listener for the main activity. It builds an AdBannerLoader from the config's Banner
 * child, the activity's banner layout and fixed Main ids; a failed config load does nothing.
 */
package app.callbacks;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alleria.downloader.MainActivity;
import com.alleria.downloader.R;

import ads.AdBannerLoader;
import config.AdContainer;
import config.AdConfigError;
import config.AdLoadListener;

public class MainBannerListener implements AdLoadListener {
	public final MainActivity activity;

	public MainBannerListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(@NonNull AdConfigError error) {
	}

	@Override
	public void onLoaded(@NonNull AdContainer ad) {
		// Show Banner Ad
		LinearLayout adBanner = (LinearLayout) activity.findViewById(R.id.adview_content_main);
		// No emptiness check is made here, unlike in the Home listener, so the loader gets the
		// Banner child whatever it holds.
		AdContainer bannerAd = ad.child("Banner");
		new AdBannerLoader(
			"YOUR_MAIN_BANNER_AD_UNIT_ID",
			"Main_Banner",
			"YOUR_MAIN_BANNER_AD_ID",
			adBanner,
			bannerAd,
			activity,
			activity);
	}
}
