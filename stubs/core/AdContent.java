// Stand-in for the remote ad-config database's indexed node: holds the snapshot's data node.
package core;

public class AdContent {
	public final AdNode node;

	public AdContent(AdNode node) {
		this.node = node;
	}
}
