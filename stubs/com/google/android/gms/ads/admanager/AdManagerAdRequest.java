// Stand-in for the AdMob SDK's AdManagerAdRequest: carries no targeting.
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {
	public static class Builder {
		public AdManagerAdRequest build() {
			return new AdManagerAdRequest();
		}
	}
}
