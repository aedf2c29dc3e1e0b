// Stand-in for the Play in-app review library's logger: writes to android.util.Log.
package x1;

import android.util.Log;

public class f_2 {
    private final String tag;

    public f_2(String tag) {
        this.tag = tag;
    }

    public void d(String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public void b(String message) {
        Log.e(tag, message);
    }
}
