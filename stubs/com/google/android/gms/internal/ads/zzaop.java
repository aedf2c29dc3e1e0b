// Stand-in for the ads SDK's internal zzaop: a source interface SourceAdapter offers.
package com.google.android.gms.internal.ads;

public interface zzaop {
}
