// Stand-in for an SDK internal: the registry's flags DeferredAction reads.
package components;

public final class ProviderRegistry {
    public static int flags;
}
