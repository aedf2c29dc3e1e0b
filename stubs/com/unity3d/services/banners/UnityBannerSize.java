// Stand-in for the Unity Ads SDK's UnityBannerSize: the size is not used, as no banner fills.
package com.unity3d.services.banners;

public class UnityBannerSize {
	public UnityBannerSize(int width, int height) {
	}
}
