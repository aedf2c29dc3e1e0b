// Stand-in for the Play services SDK's zzs: marks a shared service connection record.
package com.google.android.gms.common.internal;

public interface zzs {
}
