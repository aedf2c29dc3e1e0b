package ads;

/**
 * The owner of a native ad slot, handed to NativeAdLoader.
 */
public class NativeAdParent {
}
