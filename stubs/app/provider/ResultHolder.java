// Stand-in for an SDK internal: hands out one value on request.
package app.provider;

public interface ResultHolder<T> {
    T get();
}
