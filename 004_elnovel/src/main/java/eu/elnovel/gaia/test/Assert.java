package eu.elnovel.gaia.test;

/**
 * Assertions on arguments; a failed one throws {@link AssertionException}.
 */
public class Assert {

  private Assert() {
  }

  /**
   * Asserts that given object is not null.
   *
   * @param object The object to check.
   * @param message The message of the exception thrown when the object is null.
   */
  public static void notNull(Object object, String message) {
    if (object == null) {
      throw new AssertionException(message);
    }
  }
}
