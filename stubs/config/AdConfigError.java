// Stand-in for the remote ad-config database's error: why a read failed.
package config;

public class AdConfigError {
	private final String message;

	public AdConfigError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "AdConfigError: " + message;
	}
}
