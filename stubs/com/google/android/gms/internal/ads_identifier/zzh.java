// Stand-in for the Play services SDK's zzh (ads identifier): one of the factory interfaces ServiceFactory backs.
package com.google.android.gms.internal.ads_identifier;

public interface zzh {
}
