// Stand-in for an SDK internal: a source of the current time.
package app.core;

public interface Clock {
    long now();
}
