// Stand-in for Play services' ArrayUtils: array membership.
package com.google.android.gms.common.util;

import java.util.Objects;

public final class ArrayUtils {
	public static <T> boolean contains(T[] array, T value) {
		if (array == null) return false;
		for (T item : array) {
			if (Objects.equals(item, value)) return true;
		}
		return false;
	}
}
