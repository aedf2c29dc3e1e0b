// Stand-in for the remote ad-config database's reference built from a root and a path.
package config;

import core.AdPath;
import core.AdRoot;

public class ParentRef extends AdRef {
	public ParentRef(AdRoot root, AdPath path) {
		super(root, path);
	}
}
