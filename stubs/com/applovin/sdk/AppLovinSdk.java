// Stand-in for the AppLovin SDK: one instance holding its mediation provider and settings.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	private static AppLovinSdk instance;
	private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
	private String mediationProvider;

	public static synchronized AppLovinSdk getInstance(Context context) {
		if (instance == null) instance = new AppLovinSdk();
		return instance;
	}

	/**
	 * Does nothing here, whereas the real call starts the SDK.
	 */
	public static void initializeSdk(Context context) {
	}

	public void setMediationProvider(String provider) {
		mediationProvider = provider;
	}

	public AppLovinSdkSettings getSettings() {
		return settings;
	}
}
