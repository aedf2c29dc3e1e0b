// Stand-in for an SDK internal: a set of values whose providers queue until the set is filled.
package components;

import java.util.HashSet;
import java.util.Set;

import inject.ValueProvider;

public final class LazyProviderSet {
    public Set<Object> values;
    public final Set<ValueProvider> pendingProviders = new HashSet<>();
}
