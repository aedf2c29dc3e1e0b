// Stand-in for an SDK internal: supplies one value per call.
package inject;

public interface Supplier {
    Object get();
}
