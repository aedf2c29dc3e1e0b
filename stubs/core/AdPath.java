// Stand-in for the remote ad-config database's path: keys split on '/'.
package core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdPath {
	final String[] keys;

	public AdPath(String path) {
		List<String> list = new ArrayList<>();
		for (String key : path.split("/")) if (!key.isEmpty()) list.add(key);
		keys = list.toArray(new String[0]);
	}

	public AdPath parent() {
		return keys.length == 0 ? null : new AdPath(String.join("/", Arrays.copyOf(keys, keys.length - 1)));
	}

	@Override
	public String toString() {
		return "/" + String.join("/", keys);
	}
}
