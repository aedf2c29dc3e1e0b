// Stand-in for the Play in-app review library's ReviewInfo; only the Play Store supplies one.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public abstract class ReviewInfo {
    /** The confirmation intent of the review flow. */
    public abstract PendingIntent a();

    /** True when no review flow needs to be shown. */
    public abstract boolean b();
}
