// Stand-in for the Play services tasks API's success listener entry: the listener c and the lock b.
package com.google.android.gms.tasks;

public final class SuccessListenerEntry {
    public final Object b = new Object();
    public OnSuccessListener c;
}
