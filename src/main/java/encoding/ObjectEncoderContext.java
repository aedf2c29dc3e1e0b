package encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/** A context that allows encoding individual object fields. */
public interface ObjectEncoderContext {

  /**
   * Encodes a single object field.
   *
   * @param fieldDescriptor Field descriptor of an object field
   * @param value Value of the field to add
   */
  @NonNull
  ObjectEncoderContext addObject(@NonNull FieldDescriptor fieldDescriptor, @Nullable Object value)
      throws IOException;

  /**
   * Encodes a single boolean field.
   *
   * @param fieldDescriptor Field descriptor of a boolean field
   * @param value Value of the field to add
   */
  @NonNull
  ObjectEncoderContext addBoolean(@NonNull FieldDescriptor fieldDescriptor, boolean value)
      throws IOException;

  /**
   * Encodes a single integer field.
   *
   * @param fieldDescriptor Field descriptor of an integer field
   * @param value Integer value of the field to add
   */
  @NonNull
  ObjectEncoderContext addInt(@NonNull FieldDescriptor fieldDescriptor, int value)
      throws IOException;

  /**
   * Encodes a single long field.
   *
   * @param fieldDescriptor Field descriptor of a long field
   * @param value Long value of the field to add
   */
  @NonNull
  ObjectEncoderContext addLong(@NonNull FieldDescriptor fieldDescriptor, long value)
      throws IOException;
}
