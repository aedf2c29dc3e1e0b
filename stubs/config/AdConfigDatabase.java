// Stand-in for the remote ad-config database's entry point: a JSON tree read from a local file.
package config;

import core.AdPath;
import core.AdRoot;

public class AdConfigDatabase {
	private static AdConfigDatabase instance;
	private final AdRoot root = new AdRoot();

	public static synchronized AdConfigDatabase getInstance() {
		if (instance == null) instance = new AdConfigDatabase();
		return instance;
	}

	public AdRef subscribe(String path) {
		return new AdRef(root, new AdPath(path));
	}
}
