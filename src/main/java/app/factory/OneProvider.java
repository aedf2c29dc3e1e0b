/*
 * Returns a new Variant(1) on every get; OneHolder.instance is created when the holder class is
 * first used.
 */
package app.factory;

import inject.Supplier;

public final class OneProvider
implements Supplier {
    @Override
    public Object get() {
        return new Variant(1);
    }

    public static final class OneHolder {
        public static final OneProvider instance = new OneProvider();
    }
}
