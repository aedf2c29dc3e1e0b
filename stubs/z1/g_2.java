// Stand-in for the Play in-app review library's client: no Play Store here, so it has no service to connect to.
package z1;

import android.content.Context;

import x1.ReviewServiceConnector;
import x1.f_2;

public class g_2 {
    public static final f_2 c = new f_2("ReviewService");
    /** The connection to the Play Store's review service; null when the Play Store is missing. */
    public final ReviewServiceConnector a = null;
    public final String b;

    public g_2(Context context) {
        this.b = context.getPackageName();
    }
}
