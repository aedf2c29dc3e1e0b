// Stand-in for the remote ad-config database's value mapper: JSON value to the class asked for.
package convert;

public class ValueConverter {
	@SuppressWarnings("unchecked")
	public static <T> T convert(Object value, Class<T> cls) {
		if (value == null) return null;
		Object out = null;
		if (cls == String.class) {
			out = value instanceof String ? value : null;
		} else if (cls == Boolean.class || cls == boolean.class) {
			out = value instanceof Boolean ? value : null;
		} else if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			if (cls == Double.class || cls == double.class) out = d;
			else if ((cls == Long.class || cls == long.class) && d >= Long.MIN_VALUE && d <= Long.MAX_VALUE) out = ((Number) value).longValue();
			else if ((cls == Integer.class || cls == int.class) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) out = ((Number) value).intValue();
		}
		if (out == null) {
			throw new IllegalArgumentException("Failed to convert value of type " + value.getClass().getName() + " to " + cls.getSimpleName());
		}
		return (T) out;
	}
}
