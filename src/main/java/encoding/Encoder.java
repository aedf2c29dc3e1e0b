package encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

/** Defines how an object is encoded with the help of a context. */
public interface Encoder<TValue, TContext> {
  /**
   * Encode an object of a certain type.
   *
   * @param object Object to encode
   * @param context The encoder context at the current encoding state
   * @throws IOException if encoding fails
   */
  void encode(@NonNull TValue object, @NonNull TContext context) throws IOException;
}
