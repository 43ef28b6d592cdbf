/*
 * Base class for test event receivers that keeps running totals of classes, tests and failures as
 * events arrive. Subclasses override the hooks to report, and the counters advance only through
 * this class's testStarting and testFailed.
 */
package eu.elnovel.gaia.test;

/**
 * Testing listenter class.
 */
public abstract class TestListener {
  private int classCount;
  private int testCount;
  private int errorCount;
  /**
   * Name of the class of the previous started test; it is null until the first test, so the first
   * call always counts a class.
   */
  private String lastClassName;

  /**
   * Run started.
   */
  public void runnerStarting() {
  }

  /**
   * Run ending.
   *
   * @param duration Run duration.
   */
  public void runnerEnding(long duration) {
  }

  /**
   * Information with some extra information about the runner.
   *
   * @param message The informatiom.
   */
  public void runnerInfo(String message) {
  }

  /**
   * Error with some extra information about the runner.
   * This is not a test error but an error during test process.
   *
   * @param message The error.
   */
  public void runnerError(String message) {
  }

  /**
   * Test started.
   */
  public void testStarting(String className, String methodName) {
    // Classes are counted by change of name, not by uniqueness: tests from A, then B, then A again
    // give a classCount of 3.
    if (!className.equals(lastClassName)) {
      lastClassName = className;
      classCount++;
    }
    testCount++;
  }

  /**
   * Test ended successfuly.
   *
   * @param duration Test duration.
   */
  public void testSuccessful(String className, String methodName, long duration) {
  }

  /**
   * Test failed.
   *
   * @param message The failure message.
   */
  public void testFailed(String className, String methodName, String message) {
    // Subclasses that override this, or testStarting, must call super, or the counts stay at zero.
    errorCount++;
  }

  /**
   * @return the classCount
   */
  public int getClassCount() {
    return classCount;
  }

  /**
   * @return the testCount
   */
  public int getTestCount() {
    return testCount;
  }

  /**
   * @return the errorCount
   */  
  public int getErrorCount() {
    return errorCount;
  }
  
}
