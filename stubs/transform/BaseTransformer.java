// Stand-in for an SDK internal: the base class LegacyTransformer keeps a name for.
package transform;

public class BaseTransformer {
}
