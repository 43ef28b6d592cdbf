/*
 * Static helpers that build new arrays rather than change existing ones. resize, increase and add
 * all go through reflective private implementations that take the array as Object plus a component
 * type, then cast the result back to the caller's type. resizeImpl rejects negative sizes,
 * increaseImpl clamps them to zero, and addArrayImpl and addValueImpl treat a null array as empty.
 * Copying always uses System.arraycopy of the shared prefix, so new slots hold the type's default
 * value. The byte helpers at the end render bytes as upper-case hexadecimal, two digits per byte.
 */
package eu.elnovel.gaia.util;

import eu.elnovel.gaia.test.Assert;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for arrays.
 */
public final class Array {

  /**
   * An empty array of boolean values.
   */
  public static final boolean[] EMPTY_BOOLEAN_ARRAY = new boolean[0];
  /**
   * An empty array of byte values.
   */
  public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
  /**
   * An empty array of short values.
   */
  public static final short[] EMPTY_SHORT_ARRAY = new short[0];
  /**
   * An empty array of int values.
   */
  public static final int[] EMPTY_INT_ARRAY = new int[0];
  /**
   * An empty array of long values.
   */
  public static final long[] EMPTY_LONG_ARRAY = new long[0];
  /**
   * An empty array of float values.
   */
  public static final float[] EMPTY_FLOAT_ARRAY = new float[0];
  /**
   * An empty array of double values.
   */
  public static final double[] EMPTY_DOUBLE_ARRAY = new double[0];
  /**
   * An empty array of char values.
   */
  public static final char[] EMPTY_CHAR_ARRAY = new char[0];

  /**
   * A private constructor, since all members are static.
   */
  private Array() {
  }

  /**
   * Gets the length of an array.
   *
   * @param array The array for which the length should be obtained.
   *              If null, 0 is returned.
   * @return The length of the provided array.
   * @throws IllegalArgumentException Thrown when the provided object is not an array.
   */
  public static int getLength(Object array) {
    // Null counts as length 0, which lets the implementations below treat a missing array as
    // empty.
    if (array == null) {
      return 0;
    }
    // java.lang.reflect.Array.getLength throws IllegalArgumentException for a non-array, such as a
    // String.
    return java.lang.reflect.Array.getLength(array);
  }

  /**
   * Creates a new array with given component type and length.
   * The length must not be negative.
   * @param componentType The type of the component.
   * @param length Length of the new array.
   * @return New instance of the array of requested type.
   */
  public static Object newInstance(Class<?> componentType, int length) {
    // A negative length makes java.lang.reflect.Array.newInstance throw
    // NegativeArraySizeException; a primitive class such as int.class yields an int[].
    return java.lang.reflect.Array.newInstance(componentType, length);
  }

  /**
   * Creates a list of objects from an array.
   *
   * @param <T> The type of the elements.
   * @param elements The array of elements to wrap.
   * @return An array of elements.
   */
  public static <T> List<T> asList(T... elements) {
    // Unlike Arrays.asList, the result is an independent ArrayList that can grow, and later
    // changes to the array do not show in it; a null array argument fails at elements.length.
    List<T> list = new ArrayList<>(elements.length);
    for (T obj : elements) {
      list.add(obj);
    }
    return list;
  }

  private static Object resizeImpl(Object array, int newSize, Class<?> componentType) {
    // Negative sizes are an error here, while increaseImpl clamps them instead.
    if (newSize < 0) {
      throw new RuntimeException("Argument 'newSize' must be non-negative (was " + newSize + ")");
    }
    Object newArray = newInstance(componentType, newSize);
    int oldSize = Array.getLength(array);
    // Skipping the copy when either length is 0 also covers a null array.
    if ((oldSize > 0) && (newSize > 0)) {
      // Copies the shared prefix: {1, 2, 3} resized to 5 gives {1, 2, 3, 0, 0}, and resized to 2
      // gives {1, 2}.
      System.arraycopy(array, 0, newArray, 0, Math.min(oldSize, newSize));
    }
    return newArray;
  }

  /**
   * Creates new instance of the array with given size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param newSize New size of the array.
   * @return A new instance of the required array.
   * @throws Exception If the size is negative.
   */
  public static boolean[] resize(boolean[] array, int newSize) {
    // Extra slots are false: {true} resized to 3 gives {true, false, false}, and a null array
    // gives an all-false array of the new size.
    return (boolean[]) resizeImpl(array, newSize, boolean.class);
  }

  /**
   * Creates new instance of the array with given size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param newSize New size of the array.
   * @return A new instance of the required array.
   * @throws Exception If the size is negative.
   */
  public static byte[] resize(byte[] array, int newSize) {
    // Shrinking keeps the head: bytes {9, 8, 7} resized to 1 give {9}.
    return (byte[]) resizeImpl(array, newSize, byte.class);
  }

  /**
   * Creates new instance of the array with given size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param newSize New size of the array.
   * @return A new instance of the required array.
   * @throws Exception If the size is negative.
   */
  public static short[] resize(short[] array, int newSize) {
    // Resizing to 0 returns a new empty short array, not EMPTY_SHORT_ARRAY.
    return (short[]) resizeImpl(array, newSize, short.class);
  }

  /**
   * Creates new instance of the array with given size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param newSize New size of the array.
   * @return A new instance of the required array.
   * @throws Exception If the size is negative.
   */
  public static int[] resize(int[] array, int newSize) {
    // A size of -1 throws RuntimeException from resizeImpl before anything is allocated.
    return (int[]) resizeImpl(array, newSize, int.class);
  }

  /**
   * Creates new instance of the array with given size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param newSize New size of the array.
   * @return A new instance of the required array.
   * @throws Exception If the size is negative.
   */
  public static long[] resize(long[] array, int newSize) {
    // Always returns a fresh array, even when newSize equals the current length, so the result
    // never aliases the input.
    return (long[]) resizeImpl(array, newSize, long.class);
  }

  /**
   * Creates new instance of the array with given size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param newSize New size of the array.
   * @return A new instance of the required array.
   * @throws Exception If the size is negative.
   */
  public static float[] resize(float[] array, int newSize) {
    // New float slots hold 0.0f.
    return (float[]) resizeImpl(array, newSize, float.class);
  }

  /**
   * Creates new instance of the array with given size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param newSize New size of the array.
   * @return A new instance of the required array.
   * @throws Exception If the size is negative.
   */
  public static double[] resize(double[] array, int newSize) {
    // New double slots hold 0.0.
    return (double[]) resizeImpl(array, newSize, double.class);
  }

  /**
   * Creates new instance of the array with given size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param newSize New size of the array.
   * @return A new instance of the required array.
   * @throws Exception If the size is negative.
   */
  public static char[] resize(char[] array, int newSize) {
    // New char slots hold the character with code 0.
    return (char[]) resizeImpl(array, newSize, char.class);
  }

  /**
   * Creates new instance of the array with given size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param newSize New size of the array.
   * @return A new instance of the required array.
   * @throws Exception If the size is negative.
   */
  @SuppressWarnings("unchecked")
  public static <T> T[] resize(T[] array, int newSize) {
    Assert.notNull(array, "Argument 'array' cannot be null");
    // The component type is read from the array's runtime class, so a String[] passed as Object[]
    // still yields a String[]; this is why the array must not be null.
    return (T[]) resizeImpl(array, newSize, array.getClass().getComponentType());
  }

  /**
   * Creates new instance of the array with given size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param newSize New size of the array.
   * @param type Class of the items of new array.
   * @return A new instance of the required array.
   * @throws Exception If the size is negative.
   */
  @SuppressWarnings("unchecked")
  public static <T> T[] resize(T[] array, int newSize, Class<T> type) {
    // The component type comes from type, so a null array is allowed and gives a new array of
    // that type.
    return (T[]) resizeImpl(array, newSize, type);
  }

  /**
   * Works like resizeImpl but relative: the new length is the old length plus increment, and a
   * result below zero is clamped to 0 instead of throwing.
   */
  private static Object increaseImpl(Object array, int increment, Class<?> type) {
    int oldSize = getLength(array);
    // A very large increment can overflow int, giving a negative sum that is then clamped to zero.
    int newSize = oldSize + increment;
    // Example: length 3 with increment -5 gives an empty array, while length 3 with increment 2
    // gives length 5 with the first 3 items copied.
    if (newSize < 0) {
      newSize = 0;
    }
    Object newArray = newInstance(type, newSize);
    if ((oldSize > 0) && (newSize > 0)) {
      System.arraycopy(array, 0, newArray, 0, Math.min(oldSize, newSize));
    }
    return newArray;
  }

  /**
   * Creates new instance of the array with larger or smaller size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param increment Size of the increment. Can be negative.
   * @return A new instance of the required array.
   */
  public static boolean[] increase(boolean[] array, int increment) {
    // A null boolean array is treated as length 0, so increase(null, 2) gives {false, false}.
    return (boolean[]) increaseImpl(array, increment, boolean.class);
  }

  /**
   * Creates new instance of the array with larger or smaller size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param increment Size of the increment. Can be negative.
   * @return A new instance of the required array.
   */
  public static byte[] increase(byte[] array, int increment) {
    // Negative increments drop items from the end: {1, 2, 3} with -1 gives {1, 2}.
    return (byte[]) increaseImpl(array, increment, byte.class);
  }

  /**
   * Creates new instance of the array with larger or smaller size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param increment Size of the increment. Can be negative.
   * @return A new instance of the required array.
   */
  public static short[] increase(short[] array, int increment) {
    // An increment of 0 returns a copy of the same length.
    return (short[]) increaseImpl(array, increment, short.class);
  }

  /**
   * Creates new instance of the array with larger or smaller size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param increment Size of the increment. Can be negative.
   * @return A new instance of the required array.
   */
  public static int[] increase(int[] array, int increment) {
    return (int[]) increaseImpl(array, increment, int.class);
  }

  /**
   * Creates new instance of the array with larger or smaller size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param increment Size of the increment. Can be negative.
   * @return A new instance of the required array.
   */
  public static long[] increase(long[] array, int increment) {
    return (long[]) increaseImpl(array, increment, long.class);
  }

  /**
   * Creates new instance of the array with larger or smaller size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param increment Size of the increment. Can be negative.
   * @return A new instance of the required array.
   */
  public static float[] increase(float[] array, int increment) {
    return (float[]) increaseImpl(array, increment, float.class);
  }

  /**
   * Creates new instance of the array with larger or smaller size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param increment Size of the increment. Can be negative.
   * @return A new instance of the required array.
   */
  public static double[] increase(double[] array, int increment) {
    return (double[]) increaseImpl(array, increment, double.class);
  }

  /**
   * Creates new instance of the array with larger or smaller size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param increment Size of the increment. Can be negative.
   * @return A new instance of the required array.
   */
  public static char[] increase(char[] array, int increment) {
    return (char[]) increaseImpl(array, increment, char.class);
  }

  /**
   * Creates new instance of the array with larger or smaller size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param increment Size of the increment. Can be negative.
   * @return A new instance of the required array.
   */
  @SuppressWarnings("unchecked")
  public static <T> T[] increase(T[] array, int increment) {
    // The array must be non-null, because its runtime class supplies the component type.
    Assert.notNull(array, "Given array cannot be null");
    return (T[]) increaseImpl(array, increment, array.getClass().getComponentType());
  }

  /**
   * Creates new instance of the array with larger or smaller size and copies the provided array into the new one.
   *
   * @param array The original array.
   * @param increment Size of the increment. Can be negative.
   * @param type Type of the items of new array.
   * @return A new instance of the required array.
   */
  @SuppressWarnings("unchecked")
  public static <T> T[] increase(T[] array, int increment, Class<T> type) {
    // Here the component type comes from type, so a null array is allowed: increase(null, 2,
    // String.class) gives a String[] of two nulls.
    return (T[]) increaseImpl(array, increment, type);
  }

  /**
   * Concatenates into a new array of size1 + size2, treating one null side as empty; only two
   * nulls give null.
   */
  private static Object addArrayImpl(Object array1, Object array2, Class<?> componentType) {
    if ((array1 == null) && (array2 == null)) {
      return null;
    }
    int size1 = getLength(array1);
    int size2 = getLength(array2);
    int newSize = size1 + size2;
    if (newSize == 0) {
      // Two empty inputs, or one empty and one null, still yield a new zero-length array.
      return newInstance(componentType, 0);
    }
    Object newArray = newInstance(componentType, newSize);
    // either array may be null here
    if (size1 > 0) {
      System.arraycopy(array1, 0, newArray, 0, size1);
    }
    if (size2 > 0) {
      // The second array starts at offset size1: {1, 2} and {3, 4, 5} give {1, 2, 3, 4, 5}.
      System.arraycopy(array2, 0, newArray, size1, size2);
    }
    return newArray;
  }

  /**
   * Adds two arrays.
   *
   * @param array1 First array.
   * @param array2 Second array.
   * @return Array containing all items from both given arrays.
   */
  public static boolean[] add(boolean[] array1, boolean[] array2) {
    // add(null, null) returns null, not an empty boolean array.
    return (boolean[]) addArrayImpl(array1, array2, boolean.class);
  }

  /**
   * Adds two arrays.
   *
   * @param array1 First array.
   * @param array2 Second array.
   * @return Array containing all items from both given arrays.
   */
  public static byte[] add(byte[] array1, byte[] array2) {
    return (byte[]) addArrayImpl(array1, array2, byte.class);
  }

  /**
   * Adds two arrays.
   *
   * @param array1 First array.
   * @param array2 Second array.
   * @return Array containing all items from both given arrays.
   */
  public static short[] add(short[] array1, short[] array2) {
    return (short[]) addArrayImpl(array1, array2, short.class);
  }

  /**
   * Adds two arrays.
   *
   * @param array1 First array.
   * @param array2 Second array.
   * @return Array containing all items from both given arrays.
   */
  public static int[] add(int[] array1, int[] array2) {
    // add(new int[0], null) gives a new empty int[] rather than either argument.
    return (int[]) addArrayImpl(array1, array2, int.class);
  }

  /**
   * Adds two arrays.
   *
   * @param array1 First array.
   * @param array2 Second array.
   * @return Array containing all items from both given arrays.
   */
  public static long[] add(long[] array1, long[] array2) {
    return (long[]) addArrayImpl(array1, array2, long.class);
  }

  /**
   * Adds two arrays.
   *
   * @param array1 First array.
   * @param array2 Second array.
   * @return Array containing all items from both given arrays.
   */
  public static float[] add(float[] array1, float[] array2) {
    return (float[]) addArrayImpl(array1, array2, float.class);
  }

  /**
   * Adds two arrays.
   *
   * @param array1 First array.
   * @param array2 Second array.
   * @return Array containing all items from both given arrays.
   */
  public static double[] add(double[] array1, double[] array2) {
    return (double[]) addArrayImpl(array1, array2, double.class);
  }

  /**
   * Adds two arrays.
   *
   * @param array1 First array.
   * @param array2 Second array.
   * @return Array containing all items from both given arrays.
   */
  public static char[] add(char[] array1, char[] array2) {
    return (char[]) addArrayImpl(array1, array2, char.class);
  }

  /**
   * Adds two arrays.
   *
   * @param array1 First array.
   * @param array2 Second array.
   * @return Array containing all items from both given arrays.
   */
  public static <T> T[] add(T[] array1, T[] array2) {
    Class<?> type = null;
    // The component type comes from the first non-null argument. A String[] plus an Object[] gives
    // a String[], and System.arraycopy throws ArrayStoreException if the second array holds a
    // non-String.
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
   * Grows the array by exactly one slot through resizeImpl, and callers then write the value into
   * the last index.
   */
  private static Object addValueImpl(Object array, Class<?> componentType) {
    int oldSize = getLength(array);
    return resizeImpl(array, oldSize + 1, componentType);
  }

  /**
   * Adds an item to the array.
   *
   * @param array An array of items.
   * @param value An item to be added.
   */
  public static boolean[] add(boolean[] array, boolean value) {
    array = (boolean[]) addValueImpl(array, boolean.class);
    // The new last slot receives the value: add({true}, false) gives {true, false}, and add(null,
    // true) gives {true}.
    array[array.length - 1] = value;
    return array;
  }

  /**
   * Adds an item to the array.
   *
   * @param array An array of items.
   * @param value An item to be added.
   */
  public static byte[] add(byte[] array, byte value) {
    array = (byte[]) addValueImpl(array, byte.class);
    array[array.length - 1] = value;
    return array;
  }

  /**
   * Adds an item to the array.
   *
   * @param array An array of items.
   * @param value An item to be added.
   */
  public static short[] add(short[] array, short value) {
    array = (short[]) addValueImpl(array, short.class);
    array[array.length - 1] = value;
    return array;
  }

  /**
   * Adds an item to the array.
   *
   * @param array An array of items.
   * @param value An item to be added.
   */
  public static int[] add(int[] array, int value) {
    array = (int[]) addValueImpl(array, int.class);
    // add({5}, 7) gives {5, 7}, and the input array is left unchanged.
    array[array.length - 1] = value;
    return array;
  }

  /**
   * Adds an item to the array.
   *
   * @param array An array of items.
   * @param value An item to be added.
   */
  public static long[] add(long[] array, long value) {
    array = (long[]) addValueImpl(array, long.class);
    array[array.length - 1] = value;
    return array;
  }

  /**
   * Adds an item to the array.
   *
   * @param array An array of items.
   * @param value An item to be added.
   */
  public static float[] add(float[] array, float value) {
    array = (float[]) addValueImpl(array, float.class);
    array[array.length - 1] = value;
    return array;
  }

  /**
   * Adds an item to the array.
   *
   * @param array An array of items.
   * @param value An item to be added.
   */
  public static double[] add(double[] array, double value) {
    array = (double[]) addValueImpl(array, double.class);
    array[array.length - 1] = value;
    return array;
  }

  /**
   * Adds an item to the array.
   *
   * @param array An array of items.
   * @param value An item to be added.
   */
  public static char[] add(char[] array, char value) {
    array = (char[]) addValueImpl(array, char.class);
    array[array.length - 1] = value;
    return array;
  }

  /**
   * Adds an item to the array.
   *
   * @param array An array of items.
   * @param value An item to be added.
   */
  public static <T> T[] add(T[] array, T value) {
    Class<?> type = null;
    if (array != null) {
      type = array.getClass().getComponentType();
    } else if (value != null) {
      // With a null array the type is the value's own runtime class, so add(null, "x") gives a
      // String[] holding "x".
      type = value.getClass();
    } else {
      // A null array and a null value give null, since no component type can be found.
      return null;
    }
    array = (T[]) addValueImpl(array, type);
    // Storing a value whose class does not fit the array's runtime component type throws
    // ArrayStoreException.
    array[array.length - 1] = value;
    return array;
  }

  /**
   * Converts an array of bytes into string.
   * <p>
   * It uses encoding algorithm based on hexadecimal digits.
   *
   * @param array Bytes to be converted.
   * @return String with hexadecimal presentation of provided bytes.
   */
  public static String toString(byte[] array) {
    // Each byte becomes two upper-case hex digits, so {0x2A, -1} gives "2AFF". An empty array
    // gives an empty string, and null throws NullPointerException.
    StringBuilder hex = new StringBuilder();
    bytesToHex(array, hex);
    return hex.toString();
  }

  private static void bytesToHex(byte[] array, StringBuilder hex) {
    for (int i = 0; i < array.length; i++) {
      // The byte is sign-extended, so -1 becomes int -1; the masking in nibbleToHex still yields
      // the right digits.
      int value = array[i];
      byteToHex(value, hex);
    }
  }

  private static void byteToHex(int value, StringBuilder hex) {
    // The high nibble comes first, so 0x2A gives 2 then A. For -1, value >> 4 is -1, which masks
    // to 15 and gives F.
    nibbleToHex(value >> 4, hex);
    nibbleToHex(value, hex);
  }

  private static void nibbleToHex(int value, StringBuilder sb) {
    // Keeping only the low four bits gives 0 to 15. Values 0 to 9 map to '0' to '9' and 10 to 15
    // map to 'A' to 'F'; for example, 11 gives 'A' + 1 = 'B'.
    value &= 0xF;
    if (value < 10) {
      value += '0';
    } else {
      value = 'A' + value - 10;
    }
    sb.append((char) value);
  }
}
