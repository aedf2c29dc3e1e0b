// Stand-in for the ads SDK's internal ad web view: the content height F it lays out with.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.webkit.WebView;

public class n0_2 extends WebView {
    public int F;

    public n0_2(Context context) {
        super(context);
    }
}
