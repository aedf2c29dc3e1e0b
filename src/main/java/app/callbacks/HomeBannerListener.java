/*
 * Ad-config listener for the Home screen. On failure it refills the URL field from a stored
 * preference. On success it checks whether the ad reference has a parent path, validates the
 * Banner key as a root or child key to match, and starts an AdBannerLoader only if the config
 * holds a non-empty Banner child.
 */
package app.callbacks;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alleria.downloader.Home;
import com.alleria.downloader.R;

import ads.AdBannerLoader;
import config.AdContainer;
import config.AdConfigError;
import config.AdLoadListener;
import config.AdRef;
import config.ParentRef;
import core.AdPath;
import core.AdRoot;
import validation.KeyValidator;

public class HomeBannerListener implements AdLoadListener {
	public final Home home;

	public HomeBannerListener(Home home) {
		this.home = home;
	}

	@Override
	public void onFailure(@NonNull AdConfigError error) {
		// The field is cleared before its text is read as the fallback below, so that fallback is
		// always empty, and with no stored value the field stays empty.
		home.urlInput.setText("");
		// The preference file name and the key inside it are both the KEY_url string.
		home.urlInput.append(
			home
				.getSharedPreferences(home.getString(R.string.KEY_url), Context.MODE_PRIVATE)
				.getString(home.getString(R.string.KEY_url),
					home.urlInput.getText().toString()));
	}

	@Override
	public void onLoaded(@NonNull AdContainer ad) {
		Log.d("DEV_MODE", "Val : " + ad.toString());
		AdRef holder = ad.reference;
		AdPath parentPath = holder.path.parent();
		ParentRef placement;
		// A null parent path means the reference sits at the root, so placement stays null and the
		// root-key check runs.
		if (parentPath != null) {
			AdRoot root = holder.root;
			placement = new ParentRef(root, parentPath);
		} else {
			placement = null;
		}

		if (placement == null) {
			KeyValidator.validateRootKey("Banner");
		} else {
			KeyValidator.validateChildKey("Banner");
		}

		// An empty Banner section loads no banner and leaves the container as it is.
		if (!ad.content.node.getChild(new AdPath("Banner")).isEmpty()) {
			LinearLayout adBanner = (LinearLayout) home.findViewById(R.id.banner_container_main);
			AdContainer bannerAd = ad.child("Banner");
			new AdBannerLoader(
				"YOUR_HOME_BANNER_AD_UNIT_ID",
				"Home_Banner",
				"YOUR_HOME_BANNER_AD_ID",
				adBanner,
				bannerAd,
				home,
				home);
		}
	}
}
