/*
 * Holds a one-element int array with a single fixed resource identifier.
 */
package app.callbacks;

public final class ResourceIds {
	public static final int[] resourceIds = {2130903462};
}
