// Stand-in for the ads SDK's internal zzdoe: passes messages on to its native engine b.
package com.google.android.gms.internal.ads;

import java.util.Map;

public final class zzdoe {
    public Engine b;

    public interface Engine {
        void zzg(String name, Map map);
    }
}
