// Stand-in for an SDK internal: the tracker a BroadcastRegistry is built with.
package app.core;

public interface StateTracker {
}
