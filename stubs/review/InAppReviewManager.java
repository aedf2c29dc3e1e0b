// Stand-in for the Play in-app review library's ReviewManager: holds the client and the main-thread handler.
package review;

import android.os.Handler;
import android.os.Looper;

import z1.g_2;

public class InAppReviewManager {
    public final g_2 a;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public InAppReviewManager(g_2 client) {
        this.a = client;
    }
}
