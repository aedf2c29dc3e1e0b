// Stand-in for the Play services SDK's zze (stats): one of the factory interfaces ServiceFactory backs.
package com.google.android.gms.internal.stats;

public interface zze {
}
