/*
 * Shows one banner in a LinearLayout by trying up to three ad networks in the order given by the
 * config entries FirstTime, SecondTime and ThirdTime. The constructor clears the container, starts
 * the AdMob and AppLovin SDKs and calls loadNextNetwork, which maps retryIndex to one of those
 * entries and calls the matching load method. Each load method builds its view only while that
 * view field is null. A failure callback hides its view, increments retryIndex and calls
 * loadNextNetwork again, while a success callback shows its own view and hides the other two.
 */
package ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.alleria.downloader.R;

import config.AdContainer;
import convert.ValueConverter;

public class AdBannerLoader {

	//AD NETWORKS
	public AdView adMobBannerView;
	/**
	 * Like adMobBannerView above, each view field stays null until its network is tried; the load
	 * methods test it so a view is built once, and the success callbacks use it to hide the other
	 * networks' views.
	 */
	public BannerView unityBannerView;
	public MaxAdView maxBannerView;
	public final AdContainer adConfig;

	//AD UNIT ID
	public final String adMobUnitId;
	public final String unityPlacementId;
	public final String maxAdUnitId;

	//UI
	public final LinearLayout container;
	/**
	 * Attempt counter starting at 1: the values 1, 2 and 3 select FirstTime, SecondTime and
	 * ThirdTime, and any other value makes loadNextNetwork do nothing, so the chain stops after
	 * the third failure.
	 */
	public int retryIndex = 1;
	/**
	 * Pending Unity reload countdown, kept so that a later load or failure can cancel it before
	 * another one starts.
	 */
	public CountDownTimer timeoutTimer;

	// Loads the network configured for the current attempt (first, second or third)
	public void loadNextNetwork(){
		switch (retryIndex) {
			case (1):
				// The value is lower-cased, so "Google" or "GOOGLE" also select AdMob; a name
				// other than google, unity or applovin loads nothing, and no later attempt
				// follows.
				String firstNetwork = ValueConverter.convert(adConfig.child("FirstTime").content.node.getValue(), String.class).toLowerCase();
				switch (firstNetwork) {
					case ("google"):
						loadAdMobBanner();
					break;
					case ("unity"):
						loadUnityBanner();
					break;
					case ("applovin"):
						loadMaxBanner();
					break;
				}
			break;
			case (2):
				// If this entry names a network that was already tried, its load method finds the
				// view field set and returns without loading, so no callback fires and retryIndex
				// stays at 2.
				String secondNetwork = ValueConverter.convert(adConfig.child("SecondTime").content.node.getValue(), String.class).toLowerCase();
				switch (secondNetwork) {

					case ("google"):
						loadAdMobBanner();
					break;
					case ("unity"):
						loadUnityBanner();
					break;
					case ("applovin"):
						loadMaxBanner();
					break;
				}
			break;

			case (3):
				String thirdNetwork = ValueConverter.convert(adConfig.child("ThirdTime").content.node.getValue(), String.class).toLowerCase();
				switch (thirdNetwork) {

					case ("google"):
						loadAdMobBanner();
					break;
					case ("unity"):
						loadUnityBanner();
					break;
					case ("applovin"):
						loadMaxBanner();
					break;
				}
			break;
		}
	}
	public final Activity activity;
	public final Context context;

	@SuppressLint("MissingPermission")
	public AdBannerLoader(String adMobBannerPlacementId, String unityBannerPlacementId, String maxBannerAdUnitId, LinearLayout container, AdContainer adContainer, Activity activity, Context context) {
		this.maxAdUnitId = maxBannerAdUnitId;
		this.adMobUnitId = adMobBannerPlacementId;
		this.unityPlacementId = unityBannerPlacementId;

		this.container = container;
		this.adConfig = adContainer;
		this.activity = activity;
		this.context = context;
		// Cleared before any banner is added, so the container holds only the views this loader
		// adds.
		container.removeAllViews();

		// When ads are disabled the SDKs are not started and no network is tried, so every view
		// field stays null.
		if (!AdManager.adsDisabled) {
			MobileAds.initialize(context);
			AppLovinSdk.getInstance(context).setMediationProvider("max");
			AppLovinSdk.initializeSdk(context);
			AppLovinSdk.getInstance(context).getSettings().setMuted(true);
			// retryIndex is still 1 here, so the FirstTime network is loaded first.
			loadNextNetwork();
		}
	}

	public final void loadMaxBanner() {
		if (maxBannerView == null) {
			// Create the ad view
			maxBannerView = new MaxAdView(maxAdUnitId, activity);
			MaxAdViewAdListener maxBannerAdListener = new MaxAdViewAdListener() {
				@Override
				public void onAdLoaded(MaxAd maxAd) {
					maxBannerView.setVisibility(View.VISIBLE);
					if (adMobBannerView != null) adMobBannerView.setVisibility(View.GONE);
					if (unityBannerView != null) unityBannerView.setVisibility(View.GONE);
					Log.d("DebugLog","AppLovin Loaded");
				}

				@Override
				public void onAdLoadFailed(String adUnitId, MaxError maxError) {
					maxBannerView.setVisibility(View.GONE);
					// Advances the attempt; after a first failure retryIndex becomes 2 and the
					// SecondTime network is loaded.
					retryIndex++;
					loadNextNetwork();
					Log.d("DebugLog","Failed AppLovinBanner : "+ maxError.getMessage());
				}

				@Override
				public void onAdDisplayed(MaxAd maxAd) {

				}

				@Override
				public void onAdClicked(MaxAd maxAd) {

				}

				@Override
				public void onAdHidden(MaxAd maxAd) {

				}

				@Override
				public void onAdCollapsed(MaxAd maxAd) {

				}

				@Override
				public void onAdExpanded(MaxAd maxAd) {

				}

				@Override
				public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
					// A display failure is handled like a load failure and also moves on to the
					// next network.
					maxBannerView.setVisibility(View.GONE);
					retryIndex++;
					loadNextNetwork();
					Log.d("DebugLog","Failed AppLovinBanner : "+ maxError.getMessage());
				}
			};
			maxBannerView.setListener(maxBannerAdListener);
			container.addView(maxBannerView);

			// Fall back to 50dp when the banner height dimension can't be read
			int heightPx;
			try {
				heightPx = context.getResources().getDimensionPixelSize(R.dimen.banner_height);
			} catch (Exception e) {
				// densityDpi / 160 is integer division, so 480 dpi gives 3 and a 150 px height,
				// while 420 dpi gives 2 and 100 px.
				heightPx = (int) (50.0F * (activity.getResources().getDisplayMetrics().densityDpi / 160));
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					heightPx);
			maxBannerView.setLayoutParams(layoutParams);

			// Load the ad
			maxBannerView.loadAd();
		}
	}

	@SuppressLint("MissingPermission")
	public void loadAdMobBanner() {
		if (adMobBannerView == null) {
			// Uses the standard BANNER size and a default AdRequest; the view is added to the
			// container before loading, so it is already in place when onAdLoaded makes it
			// visible.
			adMobBannerView = new AdView(context);
			AdListener adListener = new AdListener() {
				@Override
				public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
					super.onAdFailedToLoad(loadAdError);
					adMobBannerView.setVisibility(View.GONE);
					Log.d("DebugLog","Failed G_Banner : "+loadAdError.toString());
					retryIndex++;
					loadNextNetwork();
					Log.d("DebugLog","G_Banner Failed");
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adMobBannerView.setVisibility(View.VISIBLE);
					if (maxBannerView != null) maxBannerView.setVisibility(View.GONE);
					if (unityBannerView != null) unityBannerView.setVisibility(View.GONE);
					Log.d("DebugLog","G_Banner Loaded");
				}
			};
			adMobBannerView.setAdSize(AdSize.BANNER);
			adMobBannerView.setAdUnitId(adMobUnitId);
			adMobBannerView.setAdListener(adListener);
			container.addView(adMobBannerView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adMobBannerView.loadAd(adRequest);
		}
	}

	public final void loadUnityBanner() {
		if (unityBannerView == null) {
			// With the Unity SDK already initialized the banner is built and loaded at once;
			// otherwise initialization runs first and the same steps happen in its completion
			// callback.
			if (UnityAds.isInitialized()) {
				// Create a new BannerView instance
				unityBannerView = new BannerView(activity, unityPlacementId, new UnityBannerSize(320, 50));

				// Set the listener
				unityBannerView.setListener(new BannerView.IListener() {
					@Override
					public void onBannerLoaded(BannerView bannerView) {
						unityBannerView.setVisibility(View.VISIBLE);
						if (adMobBannerView != null) adMobBannerView.setVisibility(View.GONE);
						if (maxBannerView != null) maxBannerView.setVisibility(View.GONE);
						Log.d("DebugLog","Unity Loaded");
						// Any earlier countdown is cancelled first, so only one reload timer runs
						// at a time.
						if (timeoutTimer != null) {
							timeoutTimer.cancel();
							timeoutTimer = null;
						}
						// Reload the banner every 30 seconds
						timeoutTimer = new CountDownTimer(30 * 1000, 30 * 1000) {
							@Override
							public void onTick(long l) {

							}

							@Override
							public void onFinish() {
								// Reloads the same view; a successful reload comes back to
								// onBannerLoaded, which starts a fresh 30-second timer, so
								// reloading repeats only while loads succeed.
								unityBannerView.load();
								Log.d("DebugLog","OnFinish Unity Load");
							}
						}.start();
					}

					@Override
					public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
						unityBannerView.setVisibility(View.GONE);
						// Cancelled so that no pending reload fires on the view that is now
						// hidden, before the next configured network is tried.
						if (timeoutTimer != null){
							timeoutTimer.cancel();
							timeoutTimer = null;
						}
						retryIndex++;
						loadNextNetwork();
						Log.d("DebugLog","Failed Unity_Banner : "+bannerErrorInfo.errorMessage);
					}

					@Override
					public void onBannerClick(BannerView bannerView) {
					}

					@Override
					public void onBannerLeftApplication(BannerView bannerView) {
					}
				});

				// Add BannerView to your UI
				container.addView(unityBannerView);

				// Load Ad
				unityBannerView.load();
			} else {
				UnityAds.initialize(context, "YOUR_UNITY_GAME_ID", false, new IUnityAdsInitializationListener() {
					@Override
					public void onInitializationComplete() {
						// This branch's listener starts no reload timer, so a banner loaded after
						// initialization is not reloaded every 30 seconds.
						unityBannerView = new BannerView(activity, unityPlacementId, new UnityBannerSize(320, 50));
						unityBannerView.setListener(new BannerView.IListener() {
							@Override
							public void onBannerLoaded(BannerView bannerView) {
								unityBannerView.setVisibility(View.VISIBLE);
								if (adMobBannerView != null) adMobBannerView.setVisibility(View.GONE);
								if (maxBannerView != null) maxBannerView.setVisibility(View.GONE);
								Log.d("DebugLog","Loaded Unity_Banner");
							}

							@Override
							public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
								unityBannerView.setVisibility(View.GONE);
								retryIndex++;
								loadNextNetwork();
								Log.d("DebugLog","Failed Unity_Banner : "+bannerErrorInfo.errorMessage);
							}
							@Override
							public void onBannerClick(BannerView bannerView) {}
							@Override
							public void onBannerLeftApplication(BannerView bannerView) {}
						});
						container.addView(unityBannerView);
						unityBannerView.load();
					}
					// On initialization failure no view is added and retryIndex does not change,
					// so no later network is tried.
					@Override
					public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String message) {}
				});
			}

		}
	}

}
