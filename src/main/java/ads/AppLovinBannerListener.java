/*
 * Passes AppLovin banner results back to an AdBannerRotator through its AppLovinHolder. A load or
 * display failure hides the holder's view and calls loadBanner(2), which removes AppLovin from the
 * order and tries any network left, while a successful load makes the view visible. The other
 * callbacks do nothing.
 */
package ads;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class AppLovinBannerListener implements MaxAdViewAdListener {
    public final AdBannerRotator.AppLovinHolder holder;

    public AppLovinBannerListener(AdBannerRotator.AppLovinHolder holder) {
        this.holder = holder;
    }

    @Override public void onAdDisplayed(MaxAd maxAd) {}

    @Override public void onAdClicked(MaxAd maxAd) {}

    @Override public void onAdCollapsed(MaxAd maxAd) {}

    @Override public void onAdExpanded(MaxAd maxAd) {}

    @Override public void onAdHidden(MaxAd maxAd) {}

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        holder.maxView.setVisibility(View.GONE);
        holder.rotator.loadBanner(2);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        holder.maxView.setVisibility(View.GONE);
        holder.rotator.loadBanner(2);
    }

	@Override
	public void onAdLoaded(MaxAd maxAd) {
		holder.maxView.setVisibility(View.VISIBLE);
	}
}
