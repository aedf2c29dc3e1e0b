// Stand-in for the Play services SDK's BinderWrapper: holds the binder read from a parcel.
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;

public final class BinderWrapper {
    public final IBinder binder;

    public BinderWrapper(Parcel parcel) {
        binder = parcel.readStrongBinder();
    }
}
