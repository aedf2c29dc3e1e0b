// Stand-in for the consent SDK's internal zzk: a consent result with its message.
package com.google.android.gms.internal.consent_sdk;

public final class zzk {
    public String message;

    public String zza() {
        return message;
    }
}
