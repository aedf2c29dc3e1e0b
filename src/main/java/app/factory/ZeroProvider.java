package app.factory;

import inject.Supplier;

/**
 * Returns a new Variant(0) on every get; ZeroHolder.instance is created when that holder class is
 * first used.
 */
public final class ZeroProvider
implements Supplier {
    @Override
    public Object get() {
        return new Variant(0);
    }

    public static final class ZeroHolder {
        public static final ZeroProvider instance = new ZeroProvider();
    }
}
