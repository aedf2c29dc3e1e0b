// Stand-in for the ads SDK's internal zzay: a transfer listener handed to sources.
package com.google.android.gms.internal.ads;

public interface zzay {
}
