// Stand-in for the ads SDK's typed entry: an atom type and a kind.
package app.media.bridge;

public class TypedEntry {
    public final int type;
    public final int kind;

    public TypedEntry(int type, int kind) {
        this.type = type;
        this.kind = kind;
    }
}
