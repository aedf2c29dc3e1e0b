// Stand-in for the Play services SDK's zas: one of the factory interfaces ServiceFactory backs.
package com.google.android.gms.common.internal;

public interface zas {
}
