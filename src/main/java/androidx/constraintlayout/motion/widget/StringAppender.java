/*
 * A static helper that writes four strings into the caller's StringBuilder, changing that builder
 * in place.
 */
package androidx.constraintlayout.motion.widget;

public final class StringAppender {
   /**
    * Appends the four strings in argument order; a null argument is appended as the text "null".
    */
   public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
      builder.append(first);
      builder.append(second);
      builder.append(third);
      builder.append(fourth);
   }
}
