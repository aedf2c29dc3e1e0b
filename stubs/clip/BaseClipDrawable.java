// Stand-in for an SDK internal: the base class LegacyClipDrawable keeps a name for.
package clip;

public class BaseClipDrawable {
}
