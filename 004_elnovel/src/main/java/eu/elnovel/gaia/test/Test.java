package eu.elnovel.gaia.test;

/**
 * Testing class.
 */
public abstract class Test {
  /**
   * The constructor.
   */
  public Test() {
  }
  
  /**
   * The method called right before testing.
   */
  public void prepare() {
  }
  
  /**
   * The method called after all tests are finished or
   * the test process was interrupted.
   */
  public void cleanup() {
  }
}
