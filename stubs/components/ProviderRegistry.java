// Stand-in for an SDK internal: the registry's flags g_2 reads.
package components;

public final class ProviderRegistry {
    public static int flags;
}
