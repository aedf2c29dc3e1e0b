// Stand-in for the ads SDK's internal zzdio: the owner of a click message handler.
package com.google.android.gms.internal.ads;

public class zzdio {
}
