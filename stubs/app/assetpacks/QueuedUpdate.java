// Stand-in for the Play Core library's queued update: the handler its payload goes to.
package app.assetpacks;

public final class QueuedUpdate {
    public QueuedCall.Handler handler;
}
