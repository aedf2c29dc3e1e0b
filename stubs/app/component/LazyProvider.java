// Stand-in for an SDK internal: asks its factory once, on the first get, and keeps the value.
package app.component;

import app.provider.ResultHolder;

public final class LazyProvider<T> implements ResultHolder<T> {
    private ResultHolder<T> factory;
    private volatile T value;

    public LazyProvider(ResultHolder<T> factory) {
        this.factory = factory;
    }

    @Override
    public T get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = factory.get();
                    factory = null;
                }
            }
        }
        return value;
    }
}
