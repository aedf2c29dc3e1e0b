// Stand-in for the Firebase Analytics SDK: events go to android.util.Log.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
	private static FirebaseAnalytics instance;
	public final EventLogger a = new EventLogger();

	/**
	 * The context is ignored here, while the real getInstance uses it to set up the SDK.
	 */
	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) instance = new FirebaseAnalytics();
		return instance;
	}

	public static class Param {
		public static final String ITEM_ID = "item_id";
		public static final String ITEM_NAME = "item_name";
		public static final String PRICE = "price";
		public static final String CURRENCY = "currency";
		public static final String CONTENT_TYPE = "content_type";
	}

	public static class Event {
		public static final String VIEW_CART = "view_cart";
	}
}
