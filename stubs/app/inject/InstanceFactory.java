// Stand-in for an SDK internal: builds one instance per call.
package app.inject;

public interface InstanceFactory {
    Object get();
}
