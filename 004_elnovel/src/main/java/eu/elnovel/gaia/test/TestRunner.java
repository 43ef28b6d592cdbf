/*
 * Runs tests named by a single resource string: the name is tried first as a class, then as a file
 * on disk, then as a classpath resource. For a class, runClass picks the test class, creates one
 * instance, calls prepare, invokes each eligible method and always attempts cleanup. Every start,
 * success and failure is broadcast to each TestListener in the list, and run brackets the whole
 * pass with start and end times.
 */
package eu.elnovel.gaia.test;

import eu.elnovel.gaia.util.Reflection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Runner for testing functionality.
 */
public final class TestRunner {
  
  private String resource;
  /**
   * Receivers of every event, notified in list order; an empty list makes the run silent.
   */
  private List<TestListener> listeners = new ArrayList<>();
  
  private long startTime;
  private long endTime;
  
  private int testClasses;
  private int testMethods;
  private int errors;

  /**
   * @return the resource
   */
  public String getResource() {
    return resource;
  }

  /**
   * @param resource the resource to set
   */
  public void setResource(String resource) {
    this.resource = resource;
  }
  
  /**
   * Run the testing.
   */
  public void run() {
    // setResource must be called before run.
    if(resource == null) {
      throw new RuntimeException("There is no resource or configuration for TestRunner");
    }
    startTime = System.currentTimeMillis();
    for(TestListener listener : listeners) {
      listener.runnerStarting();
    }
    testResource(resource);
    endTime = System.currentTimeMillis();
    for(TestListener listener : listeners) {
      listener.runnerEnding(endTime - startTime);
    }
  }
  
  private void testResource(String name) {
    // test class name
    try {
      // A null result or any exception means the name is not a loadable class, and lookup falls
      // through to files and resources.
      Class<?> clazz = Reflection.getClass(name);
      if(clazz != null) {
        runClass(clazz);
        return;
      }
    } catch (Exception e) {
      // it's not a class
    }
    // test resource
    InputStream is = null;
    File file = new File(name);
    // A readable file on disk wins over a classpath resource with the same name.
    if(file.exists() && file.isFile()) {
      try {
        is = new FileInputStream(file);
      } catch (FileNotFoundException ex) {
      }
    } else {
      is = getClass().getResourceAsStream(name);
      // Class.getResourceAsStream resolves a name without a leading slash relative to this class's
      // package, so the retry with a slash also finds names given from the classpath root.
      if((is == null) && !name.startsWith("/")) {
        is = getClass().getResourceAsStream("/" + name);
      }
    }
    if(is != null) {
      BufferedReader reader = null;
      try {
        reader = new BufferedReader(new InputStreamReader(is));
        runList(reader);
      } catch (Exception e) {
      } finally {
        try {
          if(reader != null) {
            reader.close();
          } else {
            is.close();
          }
        } catch (IOException e) {
        }
      }
    }
  }
  
  /**
   * Treats each trimmed line as another resource name for testResource, skipping blank lines and
   * lines starting with #; an IOException ends the pass as a RuntimeException.
   */
  private void runList(BufferedReader reader) {
    try {
      String line = reader.readLine();
      while(line != null) {
        line = line.trim();
        // skip empty lines and comments
        if(!"".equals(line) && !line.startsWith("#")) {
          testResource(line);
        }
        line = reader.readLine();
      }
    } catch(IOException ioe) {
      throw new RuntimeException(ioe);
    }
  }
  
  private void runClass(Class<?> clazz) {
    Class<?> testClass = null;
    Class<?>[] classes = clazz.getDeclaredClasses();
    // The first static nested subclass of Test in getDeclaredClasses order is used; that order is
    // unspecified, and a non-static match stops the whole class with a runner error.
    for(int j = 0; j < classes.length; j++) {
      Class<?> c = classes[j];
      if(!Test.class.isAssignableFrom(c)) {
        continue;
      }
      if(!Modifier.isStatic(c.getModifiers())) {
        error("Inner Test class in " + clazz.getName() +" must be static.");
        return;
      }
      testClass = c;
      break;
    }
    if(testClass == null) {
      // Without a nested test class, the class itself must extend Test.
      if(!Test.class.isAssignableFrom(clazz)) {
        error("There is no inner Test class in " + clazz.getName());
        return;
      }
      testClass = clazz;
    }
    Test test = null;
    boolean doTest = true;
    try {
      // Requires an accessible no-argument constructor; on failure a single failure under the name
      // -init- is reported, and neither prepare nor cleanup runs.
      test = (Test) testClass.newInstance();
    } catch (Exception e) {
      failure(clazz.getName(), "-init-", "Cannot create instance of " + testClass.getName());
      return;
    }
    try {
      test.prepare();
    } catch(Exception e) {
      failure(clazz.getName(), "prepare", "Exception thrown while preparing test: " + e.getMessage());
      // A failed prepare skips all test methods but still falls through to cleanup.
      doTest = false;
    }
    if(doTest) {
      // Only methods declared directly on the test class count, in unspecified order; a public
      // void method with no parameters is a test unless it is named prepare or cleanup.
      Method[] methods = testClass.getDeclaredMethods();
      for(int i = 0; i < methods.length; i++) {
        Method m = methods[i];
        if((m.getParameterTypes().length > 0) 
          || (m.getReturnType() != void.class)
          || !Modifier.isPublic(m.getModifiers())
          || (m.getName().equals("prepare"))
          || (m.getName().equals("cleanup"))) {
          continue;
        }
        for(TestListener listener : listeners) {
          listener.testStarting(clazz.getName(), m.getName());
        }
        // run the test
        long mTime = System.currentTimeMillis();
        try {
          // All methods run on one shared instance, so state left by one test is seen by later
          // ones.
          m.invoke(test);
          // The duration covers only the invocation, in milliseconds.
          long mDuration = System.currentTimeMillis() - mTime;
          for(TestListener listener : listeners) {
            listener.testSuccessful(clazz.getName(), m.getName(), mDuration);
          }
        } catch(InvocationTargetException ite) {
          // the test method itself threw: report what it threw
          Throwable t = ite.getCause();
          boolean assertion = (t instanceof AssertionException) || (t instanceof AssertionError);
          failure(clazz.getName(), m.getName(), (assertion ? "" : "Thrown exception while testing: ") + t.getMessage());
        } catch(AssertionException ae) {
          failure(clazz.getName(), m.getName(), ae.getMessage());
        } catch(AssertionError aerr) {
          failure(clazz.getName(), m.getName(), aerr.getMessage());
        } catch(Exception e) {
          failure(clazz.getName(), m.getName(), "Thrown exception while testing: " + e.getMessage());
        }
      }
    }
    try {
      // Exceptions from cleanup are swallowed and reported to no listener.
      test.cleanup();
    } catch(Exception e) {
    }
  }
  
  private void info(String message) {
    for(TestListener listener : listeners) {
      listener.runnerInfo(message);
    }
  }
  
  private void error(String message) {
    for(TestListener listener : listeners) {
      listener.runnerError(message);
    }
  }
  
  private void failure(String className, String methodName, String message) {
    for(TestListener listener : listeners) {
      listener.testFailed(className, methodName, message);
    }
  }

  /**
   * Main method for loading from command line.
   *
   * @param args The first argument is the resource to test.
   */
  public static void main(String[] args) {
    // With no arguments this throws ArrayIndexOutOfBoundsException.
    String source = args[0];
    TestRunner runner = new TestRunner();
    runner.setResource(source);
    // report each test and the totals on the console
    runner.listeners.add(new TestListener() {
      public void runnerError(String message) {
        System.out.println("ERROR " + message);
      }
      public void testSuccessful(String className, String methodName, long duration) {
        System.out.println("PASS  " + className + "." + methodName + " (" + duration + " ms)");
      }
      public void testFailed(String className, String methodName, String message) {
        super.testFailed(className, methodName, message);
        System.out.println("FAIL  " + className + "." + methodName + ": " + message);
      }
      public void runnerEnding(long duration) {
        System.out.println(getTestCount() + " tests, " + getErrorCount() + " failures (" + duration + " ms)");
      }
    });
    runner.run();
  }
  
}
