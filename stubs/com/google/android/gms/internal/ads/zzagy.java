// Stand-in for the ads SDK's internal zzagy: the player a playlist belongs to.
package com.google.android.gms.internal.ads;

public class zzagy {
}
