// Stand-in for the ads SDK's internal zzcml: the ad web view a message came from.
package com.google.android.gms.internal.ads;

public interface zzcml {
}
