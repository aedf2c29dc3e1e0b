/*
 * Unchecked exception, so callers need not declare it, carrying a message and optionally a cause.
 */
package encoding;

import androidx.annotation.NonNull;

public final class EncodingException extends RuntimeException {
  public EncodingException(@NonNull String message) {
    super(message);
  }

  public EncodingException(@NonNull String message, @NonNull Exception cause) {
    super(message, cause);
  }
}
