// Stand-in for the AppLovin SDK's settings: holds the mute flag.
package com.applovin.sdk;

public class AppLovinSdkSettings {
	private boolean muted;

	/**
	 * Stored only; nothing here is muted.
	 */
	public void setMuted(boolean muted) {
		this.muted = muted;
	}
}
