// Stand-in for the Play in-app review library's logger: writes to android.util.Log.
package review;

import android.util.Log;

public class ReviewLogger {
    private final String tag;

    public ReviewLogger(String tag) {
        this.tag = tag;
    }

    public void d(String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public void e(String message) {
        Log.e(tag, message);
    }
}
