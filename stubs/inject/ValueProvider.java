// Stand-in for an SDK internal: provides a value when asked.
package inject;

public interface ValueProvider {
    Object get();
}
