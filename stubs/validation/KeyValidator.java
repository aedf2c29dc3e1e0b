// Stand-in for the remote ad-config database's key checks: no empty keys, none of . $ # [ ] /.
package validation;

public class KeyValidator {
	public static void validateRootKey(String key) {
		validateChildKey(key);
	}

	public static void validateChildKey(String key) {
		if (key == null || key.isEmpty() || key.matches(".*[.$#\\[\\]/].*")) {
			throw new IllegalArgumentException("Invalid key: " + key + ". Keys must not be empty or contain '/', '.', '#', '$', '[', or ']'");
		}
	}
}
