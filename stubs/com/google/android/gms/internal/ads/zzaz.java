// Stand-in for the ads SDK's internal zzaz: a state a player listener is told of.
package com.google.android.gms.internal.ads;

public final class zzaz {
}
