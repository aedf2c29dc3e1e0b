/*
 * Compares path strings only by the last name segment that java.io.File finds in each, ignoring
 * the folders in front.
 */
package sorting;

import java.io.File;
import java.util.Comparator;

/**
 * Orders file paths by their file name alone, so "/b/a.txt" comes before "/a/b.txt".
 */
public final class FileNameComparator implements Comparator<String> {
   /**
    * Holds no state, so this one instance can serve every sort.
    */
   public static final FileNameComparator INSTANCE = new FileNameComparator();

   @Override
   public final int compare(String first, String second) {
      // String.compareTo is case-sensitive, so "B.txt" sorts before "a.txt", and equal names in
      // different folders compare as 0.
      return new File(first).getName().compareTo(new File(second).getName());
   }
}
