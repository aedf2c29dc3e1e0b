// Stand-in for the Play services tasks API's completion listener entry: the listener c and the lock b.
package com.google.android.gms.tasks;

public final class CompleteListenerEntry {
    public final Object b = new Object();
    public OnCompleteListener c;
}
