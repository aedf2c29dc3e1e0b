/*
 * Identifies a field by a name plus a map of properties keyed by class. Two descriptors are equal
 * only when both parts match, and hashCode combines the same two values, so they can serve as map
 * keys.
 */
package encoding;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;

/** Descriptor for an object field during encoding. */
public final class FieldDescriptor {
  public final String name;
  public final Map<Class<?>, Object> properties;

  /**
   * name and properties must be non-null, because equals, hashCode and toString dereference both.
   */
  public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  /**
   * Creates a {@link FieldDescriptor} with given field name.
   *
   * @param name Field name to store
   */
  @NonNull
  public static FieldDescriptor of(@NonNull String name) {
    // Collections.emptyMap is immutable, so a descriptor made here cannot gain properties later.
    return new FieldDescriptor(name, Collections.emptyMap());
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor that = (FieldDescriptor) object;

    return name.equals(that.name) && properties.equals(that.properties);
  }

  @Override
  public int hashCode() {
    int result = name.hashCode();
    result = 31 * result + properties.hashCode();
    return result;
  }

  @NonNull
  @Override
  public String toString() {
    // Only the property values are printed, not their class keys.
    return "FieldDescriptor{"
        + "name="
        + name
        + ", properties="
        + properties.values()
        + "}";
  }
}
