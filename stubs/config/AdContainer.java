// Stand-in for the remote ad-config database's snapshot: the value at a path, its children by key.
package config;

import convert.ValueConverter;
import core.AdContent;
import core.AdPath;

public class AdContainer {
	public final AdRef reference;
	public final AdContent content;

	AdContainer(AdRef reference, AdContent content) {
		this.reference = reference;
		this.content = content;
	}

	public AdContainer child(String key) {
		AdPath childPath = new AdPath(reference.path + "/" + key);
		return new AdContainer(new AdRef(reference.root, childPath), new AdContent(content.node.getChild(new AdPath(key))));
	}

	public <T> T getValue(Class<T> cls) {
		return ValueConverter.convert(content.node.getValue(), cls);
	}

	@Override
	public String toString() {
		return "AdContainer { path = " + reference.path + ", value = " + content.node.getValue() + " }";
	}
}
