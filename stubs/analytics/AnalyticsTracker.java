// Stand-in for the remote ad-config database's entry point: a JSON tree read from a local file.
package analytics;

import config.AdRef;
import core.AdPath;
import core.AdRoot;

public class AnalyticsTracker {
	private static AnalyticsTracker instance;
	private final AdRoot root = new AdRoot();

	public static synchronized AnalyticsTracker getInstance() {
		if (instance == null) instance = new AnalyticsTracker();
		return instance;
	}

	public AdRef subscribe(String path) {
		return new AdRef(root, new AdPath(path));
	}
}
