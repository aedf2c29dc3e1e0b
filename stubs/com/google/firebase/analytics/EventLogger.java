// Stand-in for the Firebase Analytics SDK's event sink (field `a`): logs each event.
package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Log;

public final class EventLogger {
	public void zzx(String event, Bundle params) {
		Log.i("FirebaseAnalytics", "Logging event: " + event + ", params: " + params);
	}
}
