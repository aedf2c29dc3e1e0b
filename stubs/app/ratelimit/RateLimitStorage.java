// Stand-in for an SDK internal: allows each key once a day, remembering the last time in preferences.
package app.ratelimit;

import android.content.Context;
import android.content.SharedPreferences;

public final class RateLimitStorage {
    private final SharedPreferences preferences;

    public RateLimitStorage(Context context) {
        preferences = context.getSharedPreferences("rate_limits", Context.MODE_PRIVATE);
    }

    public synchronized boolean isAllowed(String key, long now) {
        if (preferences.contains(key) && now - preferences.getLong(key, 0L) < 86400000L) {
            return false;
        }
        preferences.edit().putLong(key, now).apply();
        return true;
    }
}
