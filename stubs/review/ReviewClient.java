// Stand-in for the Play in-app review library's client: no Play Store here, so it has no service to connect to.
package review;

import android.content.Context;

public class ReviewClient {
    public static final ReviewLogger logger = new ReviewLogger("ReviewService");
    /** The connection to the Play Store's review service; null when the Play Store is missing. */
    public final ReviewServiceConnector connector = null;
    public final String packageName;

    public ReviewClient(Context context) {
        this.packageName = context.getPackageName();
    }
}
