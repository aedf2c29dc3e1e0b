/*
 * Immutable record of an index, an enabled flag and a count, all set once in the constructor.
 */
package app.media.bridge;

public final class SegmentInfo {
  public final int index;
  public final boolean enabled;
  public final int count;

  public SegmentInfo(int index, boolean enabled, int count) {
    this.index = index;
    this.enabled = enabled;
    this.count = count;
  }
}
