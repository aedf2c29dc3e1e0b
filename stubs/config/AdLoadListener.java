// Stand-in for the remote ad-config database's single-read listener.
package config;

public interface AdLoadListener {
	void onLoaded(AdContainer container);

	void onFailure(AdConfigError error);
}
