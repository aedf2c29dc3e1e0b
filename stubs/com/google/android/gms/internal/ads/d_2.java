// Stand-in for the ads SDK's internal d_2: the event listener a playlist registers for one holder.
package com.google.android.gms.internal.ads;

import app.media.bridge.PlaylistManager;
import app.media.bridge.SourceHolder;

public final class d_2 {
    public d_2(PlaylistManager playlist, SourceHolder holder) {
    }
}
