/*
 * Listens on a TCP port and passes each accepted connection to a pool of worker threads, leaving
 * the per-connection work to the subclass's process method. start opens the socket, creates the
 * minimum number of workers and launches a Runner thread that loops on accept. Each socket goes to
 * an idle Processor popped from a stack, or to a newly created one while fewer than maxThreads
 * exist. A Processor waits on its own monitor until it is given a socket, runs process, then
 * pushes itself back onto the idle stack. The worker arrays and their counts are guarded by the
 * server's monitor, and stop may only follow a successful start.
 */
package eu.elnovel.gaia.server;

import eu.elnovel.gaia.log.Log;
import eu.elnovel.gaia.log.LogFactory;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public abstract class AbstractServer {

   
   /**
    * Listening socket created by start and closed by stop or when the Runner's loop ends.
    */
   private ServerSocket serverSocket;
   private int port;
   private int minThreads;
   private int maxThreads;
   
   /**
    * processors records created workers, busy or idle, in its first processorCount slots;
    * freeProcessors is a stack of idle workers whose height is freeProcessorCount, with the last
    * freed worker on top.
    */
   private Processor[] processors;
   private Processor[] freeProcessors;
   private int processorCount;
   private int freeProcessorCount;
   private boolean isRunning;
   private Runner runner;
   private Log log;

   /**
    * Defaults allow one to five workers; port stays 0 until it is set, and start rejects 0.
    */
   public AbstractServer() {
      log = LogFactory.getInstance().getLog(this);
      setMinThreads(1);
      setMaxThreads(5);
   }

   protected final Log getLog() {
      return log;
   }

   public final int getPort() {
      return port;
   }

   public void setPort(int port) {
      this.port = port;
   }

   public final int getMinThreads() {
      return minThreads;
   }

   public void setMinThreads(int minThreads) {
      this.minThreads = minThreads;
   }

   public final int getMaxThreads() {
      return maxThreads;
   }

   public void setMaxThreads(int maxThreads) {
      this.maxThreads = maxThreads;
   }

   public boolean isRunning() {
      return isRunning;
   }

   public void start() {
      if (isRunning()) {
         throw new IllegalStateException("Server is already running.");
      }
      if (port <= 0) {
         throw new IllegalStateException("Invalid port value (" + port + ").");
      }
      serverSocket = null;
      try {
         serverSocket = new ServerSocket(port);
      }
      catch (IOException e) {
         e.printStackTrace();
         throw new RuntimeException("Server could not listen on port " + port);
      }
      // Clamps local copies without changing the fields: a minimum of 0 becomes 1, and with min 4
      // and max 3 both arrays get length 4.
      int min = getMinThreads();
      int max = getMaxThreads();
      if (min < 1) {
         min = 1;
      }
      if (max < min) {
         max = min;
      }
      processors = new Processor[max];
      freeProcessors = new Processor[max];
      // Prestarted workers go straight onto the idle stack, so the first connections need no
      // thread creation.
      for (int i = 0; i < min; i++) {
         Processor p = createProcessor();
         freeProcessor(p);
      }
      runner = new Runner();
      // The flag is set before the runner starts so that its accept loop does not exit at once.
      isRunning = true;
      runner.start();
   }

   public void stop() {
      if (!isRunning()) {
         throw new IllegalStateException("Server is not running.");
      }
      // Clearing the flag and then closing the socket makes a blocked accept throw, after which
      // the Runner's loop sees false and ends.
      isRunning = false;
      try {
         serverSocket.close();
      }
      catch (IOException ignored) {
      }
      synchronized (this) {
         // A busy worker finishes its current socket and then leaves its loop, because its flag is
         // now false.
         for (int i = 0; i < processorCount; i++) {
            Processor p = processors[i];
            p.isRunning = false;
            processors[i] = null;
         }
         // Idle workers are woken with a null socket, so a worker whose flag was cleared above
         // exits its run loop instead of waiting forever.
         for (int i = 0; i < freeProcessorCount; i++) {
            Processor p = freeProcessors[i];
            freeProcessors[i] = null;
            startProcessor(p, null);
         }
         processorCount = 0;
         freeProcessorCount = 0;
      }
   }

   protected abstract void process(Socket socket);

   /**
    * The thread starts at once and blocks in wait until startProcessor hands it a socket; it is
    * recorded in processors only while the array has room.
    */
   private Processor createProcessor() {
      Processor processor = new Processor();
      if (processorCount < processors.length) {
         processors[processorCount] = processor;
         processorCount++;
      }
      processor.isRunning = true;
      processor.start();
      return processor;
   }

   /**
    * Pops the most recently freed worker, else creates one while fewer than maxThreads exist, else
    * logs and returns null. With the defaults, a sixth simultaneous connection finds five busy
    * workers and gets null.
    */
   private synchronized Processor getProcessor() {
      Processor processor = null;
      if (freeProcessorCount > 0) {
         freeProcessorCount--;
         processor = freeProcessors[freeProcessorCount];
      }
      else {
         if (processorCount < maxThreads) {
            processor = createProcessor();
         }
         else {
            getLog().error("Requests for processor exceeded maximum threads (" + maxThreads + ")");
         }
      }
      return processor;
   }

   /**
    * Clearing the socket makes the worker's next loop pass wait instead of processing the same
    * connection again.
    */
   private synchronized void freeProcessor(Processor processor) {
      processor.socket = null;
      if (freeProcessorCount < freeProcessors.length) {
         freeProcessors[freeProcessorCount] = processor;
         freeProcessorCount++;
      }
   }

   /**
    * notify needs the worker's monitor; a null socket wakes the worker without giving it work.
    */
   private void startProcessor(Processor processor, Socket socket) {
      synchronized (processor) {
         processor.socket = socket;
         processor.notify();
      }
   }

   /**
    * Accept loop: any failure is logged and the loop retries while the server runs; a connection
    * that gets no worker is closed at once.
    */
   private class Runner extends Thread {

      public void run() {
         while (isRunning()) {
            try {
               Socket clientSocket = serverSocket.accept();
               getLog().debug("Socket accepted");
               Processor processor = getProcessor();
               if (processor != null) {
                  getLog().debug("Starting processor");
                  startProcessor(processor, clientSocket);
               }
               else {
                  clientSocket.close();
               }
            }
            catch (Throwable exception) {
               System.out.println("Runner: thrown exception");
               exception.printStackTrace();
               System.out.println("------------------------");
               log.error("Thrown exception", exception);
            }
         }
         if (serverSocket != null) {
            try {
               serverSocket.close();
            }
            catch (IOException ignored) {
            }
         }
      }
   }

   /**
    * run holds the worker's own monitor for its whole life and releases it only inside wait, so
    * startProcessor can hand over a socket only while this thread is waiting.
    */
   private class Processor extends Thread {

      private boolean isRunning;
      private Socket socket;

      public synchronized void run() {
         while (isRunning) {
            // The second null check covers a wakeup without a socket, such as an interrupt or the
            // null sent by stop; the loop then retests the flag.
            if (socket == null) {
               try {
                  wait();
               }
               catch (InterruptedException ignored) {
               }
            }
            if (socket != null) {
               try {
                  process(socket);
               }
               catch (Exception exception) {
                  getLog().error("Thrown exception", exception);
               }
               finally {
                  getLog().debug("Releasing processor");
                  // The worker returns to the idle stack even when process throws, so a failing
                  // connection does not cost a worker.
                  freeProcessor(this);
               }
            }
         }
      }
   }
}
