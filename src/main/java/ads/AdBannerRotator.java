/*
 * Fills a container with a banner by walking a list of network ids (AdMob, Unity, AppLovin) and
 * loading the first id still listed. The constructor does nothing when BillingStatus says ads
 * should not be shown. Otherwise it starts AdMob and calls loadBanner(-1), which removes nothing
 * and so loads AdMob. Each inner holder builds its network's view with one of three ad unit or
 * placement ids picked at random, adds that view to the container and loads it. The Unity and
 * AppLovin failure paths call loadBanner with their own ids, 1 and 2, so that the next remaining
 * network is tried.
 */
package ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.alleria.downloader.R;

import app.billing.BillingStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class AdBannerRotator {
    /**
     * These three fields stay null when the constructor returns early; the holders read them
     * through the enclosing instance.
     */
    public Activity activity = null;
    public ViewGroup container = null;
    public AdSize adSize = null;
    // Networks still to try: 0 = AdMob, 1 = Unity, 2 = AppLovin
    public ArrayList<Integer> networkOrder = new ArrayList<>(Arrays.asList(0, 1, 2));
	public AdBannerRotator(@NonNull Activity activity, @NonNull ViewGroup container, AdSize adSize) {
        if (!BillingStatus.shouldShowAds(activity)) return;
        MobileAds.initialize(activity);
        this.activity = activity;
        this.container = container;
        this.adSize = adSize;
        loadBanner(-1);
    }

    // Drops the network that just failed and loads the next remaining one
    public final void loadBanner(int lastId){
        // An id that is not in the list, such as the -1 from the constructor or a second failure
        // of the same network, removes nothing.
        if (networkOrder.contains(lastId)){
            // The cast to Integer makes remove drop the element equal to lastId; remove(int) would
            // drop by position, so loadBanner(1) would remove whatever sits at index 1.
            networkOrder.remove((Integer) lastId);
        }
        Log.d("_LOG_DEV", "_MANAGER PREV ID : "+lastId);

        // Once every network has been removed, no further banner is requested.
        if (networkOrder.isEmpty() | networkOrder.size()==0) return;

        // Trace: with [1, 2] left, a Unity failure calls loadBanner(1), which leaves [2] and
        // builds AppLovinHolder; an AppLovin failure then empties the list.
        switch (networkOrder.get(0)) {
            case 0:
                new AdMobHolder();
               break;
            case 1:
                new UnityHolder();
                break;
            case 2:
                new AppLovinHolder();
                break;
        }

    }
	/**
	 * Used for its side effects: the constructor creates and starts the AdMob banner and hands
	 * this holder to BannerAdListener.
	 */
	public class AdMobHolder{
        public final String[] adMobAdUnitIds;
        public AdView adMobView;
        /**
         * Read by BannerAdListener to reach the rotator after a failure.
         */
        AdBannerRotator rotator = AdBannerRotator.this;
        public AdMobHolder(){
            adMobAdUnitIds = new String[]{
                    "YOUR_ADMOB_BANNER_UNIT_ID_1",
                    "YOUR_ADMOB_BANNER_UNIT_ID_2",
                    "YOUR_ADMOB_BANNER_UNIT_ID_3"
            };

            adMobView = new AdView(activity);
            // nextInt(3) returns 0 to 2, so each holder picks one of the three unit ids with equal
            // chance, using a new Random each time.
            String adMobAdUnitId = adMobAdUnitIds[new Random().nextInt(adMobAdUnitIds.length)];
            // A null size passed to the rotator falls back to LARGE_BANNER.
            AdSize finalAdSize = adSize == null ? AdSize.LARGE_BANNER : adSize;
            BannerAdListener adListener = new BannerAdListener(this);
            adMobView.setAdSize(finalAdSize);
            adMobView.setAdUnitId(adMobAdUnitId);
            adMobView.setAdListener(adListener);
            container.addView(adMobView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobView.loadAd(adRequest);
        }
    }

    public class UnityHolder{
        public final String[] unityPlacementIds;
        public BannerView unityView;
        /**
         * Read by UnityInitListener to reach the rotator after a failure.
         */
        AdBannerRotator rotator = AdBannerRotator.this;
        public UnityHolder(){
            unityPlacementIds = new String[]{
                    "Home_Banner",
                    "Main_Banner",
                    "Etc_Banner"
            };

            if (UnityAds.isInitialized()){
                load();
            } else {
                UnityAds.initialize(activity, "YOUR_UNITY_GAME_ID", false, new UnityInitListener(this));
            }
        }

        // Builds and loads the banner, either at once or after Unity initialisation completes.
        public void load() {
            // Create a new BannerView instance
            unityView = new BannerView(activity, unityPlacementIds[new Random().nextInt(unityPlacementIds.length)], new UnityBannerSize(320, 50));
            unityView.setListener(new BannerView.IListener() {
                @Override
                public void onBannerLoaded(BannerView bannerView) {
                    // Only this view is shown; views from networks that failed earlier were set to
                    // GONE but remain in the container.
                    unityView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                    unityView.setVisibility(View.GONE);
                    // Id 1 takes Unity out of the order before the next network is chosen.
                    loadBanner(1);
                    Log.d("DebugLog","Failed Unity_Banner : "+bannerErrorInfo.errorMessage);
                }

                @Override
                public void onBannerClick(BannerView bannerView) {
                }

                @Override
                public void onBannerLeftApplication(BannerView bannerView) {
                }
            });
            container.addView(unityView);
            unityView.load();
        }
    }

    public class AppLovinHolder{
        public MaxAdView maxView;
        AdBannerRotator rotator = AdBannerRotator.this;
        public final String[] maxAdUnitIds;

        public AppLovinHolder(){
            maxAdUnitIds = new String[]{
                    "YOUR_MAX_BANNER_UNIT_ID_1", "YOUR_MAX_BANNER_UNIT_ID_2", "YOUR_MAX_BANNER_UNIT_ID_3"
            };
            maxView = new MaxAdView(maxAdUnitIds[new Random().nextInt(maxAdUnitIds.length)], activity);
            MaxAdViewAdListener maxBannerAdListener = new AppLovinBannerListener(this);
            maxView.setListener(maxBannerAdListener);
            container.addView(maxView);

            // Fall back to 50dp when the banner height dimension can't be read
            int heightPx;
            try {
                heightPx = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
            } catch (Exception e) {
                // The integer division happens before the multiply, so 320 dpi gives 2 and a 100
                // px height.
                heightPx = (int) (rotator.activity.getResources().getDisplayMetrics().densityDpi / 160 * 50.0F);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    heightPx);
            maxView.setLayoutParams(layoutParams);
            maxView.loadAd();
        }
    }
}
