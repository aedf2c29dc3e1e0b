// Stand-in for the Play services SDK's zze (common): one of the factory interfaces ServiceFactory backs.
package com.google.android.gms.internal.common;

public interface zze {
}
