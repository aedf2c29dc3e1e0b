// Stand-in for the Play services SDK's zzd (stats): one of the factory interfaces ServiceFactory backs.
package com.google.android.gms.stats;

public interface zzd {
}
