// Stand-in for an SDK internal: the value ZeroProvider and OneProvider hand out.
package app.factory;

public final class Variant {
    public final int value;

    public Variant(int value) {
        this.value = value;
    }
}
