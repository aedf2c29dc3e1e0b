// Stand-in for the remote ad-config database's data node: one value of the JSON tree.
package core;

import org.json.JSONObject;

public class AdNode {
	private final Object value;

	public AdNode(Object value) {
		this.value = value;
	}

	public AdNode getChild(AdPath path) {
		Object v = value;
		for (String key : path.keys) v = v instanceof JSONObject ? ((JSONObject) v).opt(key) : null;
		return new AdNode(v);
	}

	public boolean isEmpty() {
		return value == null || value == JSONObject.NULL || (value instanceof JSONObject && ((JSONObject) value).length() == 0);
	}

	public Object getValue() {
		return isEmpty() ? null : value;
	}
}
