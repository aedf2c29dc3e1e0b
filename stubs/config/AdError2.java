// Stand-in for the remote ad-config database's error: why a read failed.
package config;

public class AdError2 {
	private final String message;

	public AdError2(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "AdError2: " + message;
	}
}
