/*
 * Holds fixed ad unit identifier tables for interstitial, AppLovin-labelled and banner ads, plus
 * interstitial placement names, as public static arrays whose references are final but whose
 * elements can still be reassigned.
 */
package app.callbacks;

public final class AdUnitIds {
	public static final String[] interstitialAdUnitIds = {
		"YOUR_INTERSTITIAL_AD_UNIT_ID_1",
		"YOUR_INTERSTITIAL_AD_UNIT_ID_2",
	};
	public static final String[] appLovinAdUnitIds = {
		"YOUR_AD_ID_1",
		"YOUR_AD_ID_2",
		"YOUR_AD_ID_1",
	};
	public static final String[] bannerAdUnitIds = {
		"YOUR_BANNER_AD_UNIT_ID_1",
		"YOUR_BANNER_AD_UNIT_ID_2",
		"YOUR_BANNER_AD_UNIT_ID_3",
	};
	public static final String[] placementNames = {"Home_Interstitial", "Main_Interstitial", "Etc_Interstitial"};
}
