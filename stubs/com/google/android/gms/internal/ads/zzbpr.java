// Stand-in for the ads SDK's internal zzbpr: a handler for one ad web view message.
package com.google.android.gms.internal.ads;

import java.util.Map;

public interface zzbpr {
    void zza(Object view, Map map);
}
