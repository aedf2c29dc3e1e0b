// Stand-in for ConstraintLayout 2's ViewTransition (1.1.3 here has no motion package): only the call DeferredAction makes.
package androidx.constraintlayout.motion.widget;

import android.view.View;

public class ViewTransition {
    public static void a(ViewTransition transition, View[] views) {
    }
}
