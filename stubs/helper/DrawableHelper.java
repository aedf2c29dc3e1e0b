// Stand-in for an SDK internal: the redraw delegate a helper drawable reports to.
package helper;

public final class DrawableHelper {
    public interface Delegate {
        void invalidate();
    }
}
