// Stand-in for the Play Core library's queued call: the handler its payload goes to.
package app.assetpacks;

public final class QueuedCall {
    public Handler handler;

    public interface Handler {
        void invoke(Object first, Object second, Object third);
    }
}
