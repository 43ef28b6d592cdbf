/*
 * Unchecked exception carrying only a message, so assertion failures need no throws clause.
 */
package eu.elnovel.gaia.test;

/**
 * Exception for calling assertion methods.
 */
public class AssertionException extends RuntimeException {
  /**
   * Exception constructor.
   *
   * @param message Exception message.
   */
  public AssertionException(String message) {
    super(message);
  }
}
