package encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/** A context which allows encoding a single primitive value. */
public interface ValueEncoderContext {

  /**
   * Encodes a single string value.
   *
   * @param value String value to add
   */
  @NonNull
  ValueEncoderContext addString(@Nullable String value) throws IOException;

  /**
   * Encodes a single boolean value.
   *
   * @param value Boolean value to add
   */
  @NonNull
  ValueEncoderContext addBool(boolean value) throws IOException;
}
