// Stand-in for the ads SDK's internal ad web view: the content height F it lays out with.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.webkit.WebView;

public class AdWebView extends WebView {
    public int F;

    public AdWebView(Context context) {
        super(context);
    }
}
