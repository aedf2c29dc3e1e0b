// Stand-in for the Play services SDK's zzn: the key of one service binding.
package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class zzn {
    public String action;
    public String packageName;
    public ComponentName componentName;
    public int bindFlags;

    public final Intent zzc(Context context) {
        return componentName != null ? new Intent().setComponent(componentName) : new Intent(action).setPackage(packageName);
    }

    public final int zza() {
        return bindFlags;
    }

    public final ComponentName zzb() {
        return componentName;
    }

    public final String zzd() {
        return packageName;
    }
}
