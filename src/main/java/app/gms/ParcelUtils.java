package app.gms;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class ParcelUtils {

    // Reads the wrapper binder and recycles the parcel.
    public static IObjectWrapper readWrapper(Parcel parcel) {
        // The parcel must not be used by the caller after this returns.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }
}
