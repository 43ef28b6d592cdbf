/*
 * Static helpers for arrays of each primitive type and of objects: null-tolerant length, copy to a
 * new size, grow or shrink by an increment, concatenate two arrays, and append one value. Each
 * operation builds a new array through java.lang.reflect.Array and copies old contents with
 * System.arraycopy, leaving the inputs unchanged. Typed overloads pass their component class to
 * one shared private implementation; generic overloads take it from the array's runtime class or
 * an explicit type.
 */
package eu.elnovel.gaia.util;

import eu.elnovel.gaia.test.Assert;

import java.util.ArrayList;
import java.util.List;

public final class Array {

	/**
	 * Zero-length arrays have no elements to change, so these can be shared freely.
	 */
	public static final boolean[] EMPTY_BOOLEAN_ARRAY = new boolean[0];
	public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
	public static final short[] EMPTY_SHORT_ARRAY = new short[0];
	public static final int[] EMPTY_INT_ARRAY = new int[0];
	public static final long[] EMPTY_LONG_ARRAY = new long[0];
	public static final float[] EMPTY_FLOAT_ARRAY = new float[0];
	public static final double[] EMPTY_DOUBLE_ARRAY = new double[0];
	public static final char[] EMPTY_CHAR_ARRAY = new char[0];

	private Array() {
	}

	/**
	 * A null array counts as length 0, which lets the helpers below treat a missing array as
	 * empty; a non-array argument makes the reflective call throw IllegalArgumentException.
	 */
	public static int getLength(Object array) {
		if (array == null) {
			return 0;
		}
		return java.lang.reflect.Array.getLength(array);
	}

	public static Object newInstance(Class<?> componentType, int length) {
		return java.lang.reflect.Array.newInstance(componentType, length);
	}

	/**
	 * Copies into a modifiable ArrayList sized to the element count, unlike the fixed-size view of
	 * Arrays.asList.
	 */
	public static <T> List<T> asList(T... elements) {
		List<T> list = new ArrayList<T>(elements.length);
		for (T t : elements) {
			list.add(t);
		}
		return list;
	}

	/**
	 * A null source yields a default-filled array of newSize. Example: [1,2,3] resized to 5 gives
	 * [1,2,3,0,0]; resized to 2 gives [1,2].
	 */
	private static Object resizeImpl(Object array, int newSize, Class<?> componentType) {
		if (newSize < 0) {
			throw new RuntimeException("Argument 'newSize' must be non-negative (was " + newSize + ")");
		}
		Object newArray = newInstance(componentType, newSize);
		int oldSize = getLength(array);
		// Skips the copy when the source is null or either size is zero.
		if (oldSize > 0 && newSize > 0) {
			System.arraycopy(array, 0 /* srcPos */, newArray, 0 /* destPos */, Math.min(oldSize, newSize));
		}
		return newArray;
	}

	public static boolean[] resize(boolean[] array, int newSize) {
		return (boolean[]) resizeImpl(array, newSize, boolean.class);
	}

	public static byte[] resize(byte[] array, int newSize) {
		return (byte[]) resizeImpl(array, newSize, byte.class);
	}

	public static short[] resize(short[] array, int newSize) {
		return (short[]) resizeImpl(array, newSize, short.class);
	}

	public static int[] resize(int[] array, int newSize) {
		return (int[]) resizeImpl(array, newSize, int.class);
	}

	public static long[] resize(long[] array, int newSize) {
		return (long[]) resizeImpl(array, newSize, long.class);
	}

	public static float[] resize(float[] array, int newSize) {
		return (float[]) resizeImpl(array, newSize, float.class);
	}

	public static double[] resize(double[] array, int newSize) {
		return (double[]) resizeImpl(array, newSize, double.class);
	}

	public static char[] resize(char[] array, int newSize) {
		return (char[]) resizeImpl(array, newSize, char.class);
	}

	/**
	 * The component type comes from the array's runtime class, hence the null check; resizing a
	 * String[] always yields a String[].
	 */
	public static <T> T[] resize(T[] array, int newSize) {
		Assert.notNull(array, "Argument 'array' cannot be null");
		return (T[]) resizeImpl(array, newSize, array.getClass().getComponentType());
	}

	/**
	 * The explicit type allows a null array, which yields a fresh default-filled array of that
	 * type.
	 */
	public static <T> T[] resize(T[] array, int newSize, Class<T> type) {
		return (T[]) resizeImpl(array, newSize, type);
	}

	/**
	 * A negative increment shrinks the array, clamped at zero. Example: length 3 with increment -5
	 * gives -2, clamped to 0, so an empty array is returned.
	 */
	private static Object increaseImpl(Object array, int increment, Class<?> type) {
		int oldSize = getLength(array);
		int newSize = oldSize + increment;
		
		if (newSize < 0) {
			newSize = 0;
		}
		
		Object newArray = newInstance(type, newSize);
		
		if (oldSize > 0 && newSize > 0) {
			System.arraycopy(array, 0 /* srcPos */, newArray, 0 /* destPos */, Math.min(oldSize, newSize));
		}
		
		return newArray;
	}

	public static boolean[] increase(boolean[] array, int increment) {
		return (boolean[]) increaseImpl(array, increment, boolean.class);
	}

	public static byte[] increase(byte[] array, int increment) {
		return (byte[]) increaseImpl(array, increment, byte.class);
	}

	public static short[] increase(short[] array, int increment) {
		return (short[]) increaseImpl(array, increment, short.class);
	}

	public static int[] increase(int[] array, int increment) {
		return (int[]) increaseImpl(array, increment, int.class);
	}

	public static long[] increase(long[] array, int increment) {
		return (long[]) increaseImpl(array, increment, long.class);
	}

	public static float[] increase(float[] array, int increment) {
		return (float[]) increaseImpl(array, increment, float.class);
	}

	public static double[] increase(double[] array, int increment) {
		return (double[]) increaseImpl(array, increment, double.class);
	}

	public static char[] increase(char[] array, int increment) {
		return (char[]) increaseImpl(array, increment, char.class);
	}

	public static <T> T[] increase(T[] array, int increment) {
		Assert.notNull(array, "Given array cannot be null");
		return (T[]) increaseImpl(array, increment, array.getClass().getComponentType());
	}

	public static <T> T[] increase(T[] array, int increment, Class<T> type) {
		return (T[]) increaseImpl(array, increment, type);
	}

	/**
	 * Both null gives null; otherwise the result holds array1's elements followed by array2's.
	 * Example: [1,2] and [3] give [1,2,3]; [1,2] and null give a copy [1,2].
	 */
	private static Object addArrayImpl(Object array1, Object array2, Class<?> componentType) {
		if (array1 == null && array2 == null) {
			return null;
		}
		int size1 = getLength(array1);
		int size2 = getLength(array2);
		int newSize = size1 + size2;
		// Both empty, or one null and one empty, gives a fresh empty array rather than null.
		if (newSize == 0) {
			return newInstance(componentType, 0);
		}
		Object newArray = newInstance(componentType, newSize);
		// either array may be null here
		if (size1 > 0) {
			System.arraycopy(array1, 0 /* srcPos */, newArray, 0 /* destPos */, size1);
		}
		if (size2 > 0) {
			// The second array is placed right after the first, starting at index size1.
			System.arraycopy(array2, 0, newArray, size1, size2);
		}
		return newArray;
	}

	public static boolean[] add(boolean[] array1, boolean[] array2) {
		return (boolean[]) addArrayImpl(array1, array2, boolean.class);
	}

	public static byte[] add(byte[] array1, byte[] array2) {
		return (byte[]) addArrayImpl(array1, array2, byte.class);
	}

	public static short[] add(short[] array1, short[] array2) {
		return (short[]) addArrayImpl(array1, array2, short.class);
	}

	public static int[] add(int[] array1, int[] array2) {
		return (int[]) addArrayImpl(array1, array2, int.class);
	}

	public static long[] add(long[] array1, long[] array2) {
		return (long[]) addArrayImpl(array1, array2, long.class);
	}

	public static float[] add(float[] array1, float[] array2) {
		return (float[]) addArrayImpl(array1, array2, float.class);
	}

	public static double[] add(double[] array1, double[] array2) {
		return (double[]) addArrayImpl(array1, array2, double.class);
	}

	public static char[] add(char[] array1, char[] array2) {
		return (char[]) addArrayImpl(array1, array2, char.class);
	}

	public static <T> T[] add(T[] array1, T[] array2) {
		// The type comes from the first non-null array; if array2's elements don't fit that type,
		// System.arraycopy throws ArrayStoreException.
		Class<?> type = null;
		if (array1 != null) {
			type = array1.getClass().getComponentType();
		} else if (array2 != null) {
			type = array2.getClass().getComponentType();
		} else {
			return null;
		}
		return (T[]) addArrayImpl(array1, array2, type);
	}

	/**
	 * Grows by one and leaves the last slot at its default for the caller to fill.
	 */
	private static Object addValueImpl(Object array, Class<?> componentType) {
		int oldSize = getLength(array);
		return resizeImpl(array, oldSize + 1, componentType);
	}

	public static boolean[] add(boolean[] array, boolean value) {
		// Example: [true] with false gives [true, false]; a null array gives a one-element array.
		array = (boolean[]) addValueImpl(array, boolean.class);
		array[array.length - 1] = value;
		return array;
	}

	public static byte[] add(byte[] array, byte value) {
		array = (byte[]) addValueImpl(array, byte.class);
		array[array.length - 1] = value;
		return array;
	}

	public static short[] add(short[] array, short value) {
		array = (short[]) addValueImpl(array, short.class);
		array[array.length - 1] = value;
		return array;
	}

	public static int[] add(int[] array, int value) {
		array = (int[]) addValueImpl(array, int.class);
		array[array.length - 1] = value;
		return array;
	}

	public static long[] add(long[] array, long value) {
		array = (long[]) addValueImpl(array, long.class);
		array[array.length - 1] = value;
		return array;
	}

	public static float[] add(float[] array, float value) {
		array = (float[]) addValueImpl(array, float.class);
		array[array.length - 1] = value;
		return array;
	}

	public static double[] add(double[] array, double value) {
		array = (double[]) addValueImpl(array, double.class);
		array[array.length - 1] = value;
		return array;
	}

	public static char[] add(char[] array, char value) {
		array = (char[]) addValueImpl(array, char.class);
		array[array.length - 1] = value;
		return array;
	}

	public static <T> T[] add(T[] array, T value) {
		Class<?> type = null;
		if (array != null) {
			// For a null array the component type is the value's runtime class, so a null array
			// with "x" gives a one-element String[]; both null gives null.
			type = array.getClass().getComponentType();
		} else if (value != null) {
			type = value.getClass();
		} else {
			return null;
		}
		array = (T[]) addValueImpl(array, type);
		array[array.length - 1] = value;
		return array;
	}

}
