// Stand-in for the Play in-app review library's ReviewManager: holds the client and the main-thread handler.
package review;

import android.os.Handler;
import android.os.Looper;

public class InAppReviewManager {
    public final ReviewClient client;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public InAppReviewManager(ReviewClient client) {
        this.client = client;
    }
}
