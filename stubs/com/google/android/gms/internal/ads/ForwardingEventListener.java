// Stand-in for the ads SDK's internal forwarding event listener: the event listener a playlist registers for one holder.
package com.google.android.gms.internal.ads;

import app.media.bridge.PlaylistManager;
import app.media.bridge.SourceHolder;

public final class ForwardingEventListener {
    public ForwardingEventListener(PlaylistManager playlist, SourceHolder holder) {
    }
}
