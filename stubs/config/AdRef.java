// Stand-in for the remote ad-config database's reference: reads its path once, answers on the main looper.
package config;

import android.os.Handler;
import android.os.Looper;

import core.AdContent;
import core.AdNode;
import core.AdPath;
import core.AdRoot;

public class AdRef {
	public final AdRoot root;
	public final AdPath path;

	public AdRef(AdRoot root, AdPath path) {
		this.root = root;
		this.path = path;
	}

	public void addListener(final AdLoadListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdNode node;
				try {
					node = new AdNode(root.read()).getChild(path);
				} catch (Exception e) {
					listener.onFailure(new AdConfigError(e.toString()));
					return;
				}
				listener.onLoaded(new AdContainer(AdRef.this, new AdContent(node)));
			}
		});
	}
}
