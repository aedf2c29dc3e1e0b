// Stand-in for the Play Core library's failure listener entry: the listener and the lock guarding it.
package app.playtasks;

import tasks.OnFailureListener;

public final class FailureListenerEntry {
    public final Object lock = new Object();
    public OnFailureListener listener;
}
