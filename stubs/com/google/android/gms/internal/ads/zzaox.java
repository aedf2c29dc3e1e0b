// Stand-in for the ads SDK's internal zzaox: a source SourceAdapter wraps.
package com.google.android.gms.internal.ads;

public class zzaox {
}
