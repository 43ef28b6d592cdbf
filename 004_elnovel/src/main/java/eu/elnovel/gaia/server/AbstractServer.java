package eu.elnovel.gaia.server;

import eu.elnovel.gaia.log.Log;
import eu.elnovel.gaia.log.LogFactory;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Abstract implementation of server.
 * <p/>
 * Server runs a main thread (Runner) which accepts connections on a ServerSocket. The Runner is not stopped directly;
 * it finishes after the next socket is accepted once the server is stopped.
 * <p/>
 * Accepted sockets are handed to processor threads (which call the process() method). Processors are stored in an
 * array and, when free, in another array. For each accepted socket a free processor is taken, or a new one is created
 * if that does not exceed the maximum number of threads. After process() finishes the processor is returned to the
 * pool and waits for a new socket.
 * <p/>
 * If no processor is available the accepted socket is not processed and an error is logged.
 *
 */
public abstract class AbstractServer {

    private ServerSocket serverSocket;
    private int port;
    private int minThreads;
    private int maxThreads;
    private Processor[] processors;
    private Processor[] freeProcessors;
    private int processorCount;
    private int freeProcessorCount;
    private boolean isRunning;
    private Runner runner;
    private Log log;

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

    public void setPort(String port) {
        this.port = stringToInt(port);
    }

    public final int getMinThreads() {
        return minThreads;
    }

    public void setMinThreads(int minThreads) {
        this.minThreads = minThreads;
    }

    public void setMinThreads(String minThreads) {
        this.minThreads = stringToInt(minThreads);
    }

    public final int getMaxThreads() {
        return maxThreads;
    }

    public void setMaxThreads(int maxThreads) {
        this.maxThreads = maxThreads;
    }

    public void setMaxThreads(String maxThreads) {
        this.maxThreads = stringToInt(maxThreads);
    }

    private int stringToInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            throw new RuntimeException("Cannot convert '" + value + "' to integer.");
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Start listening and handling connections in separated thread.
     */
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
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Server could not listen on port " + port);
        }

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

        for (int i = 0; i < min; i++) {
            Processor p = createProcessor();
            freeProcessor(p);
        }

        runner = new Runner();
        isRunning = true;
        runner.start();

        getLog().info("Server " + getClass().getName() + " started");
    }

    /**
     * Stop serving incoming connections.
     */
    public void stop() {
        if (!isRunning()) {
            throw new IllegalStateException("Server is not running.");
        }

        isRunning = false;

        //stop all accepted and not accepted processors
        synchronized (this) {
            for (int i = 0; i < processorCount; i++) {
                Processor p = processors[i];
                p.isRunning = false;
                processors[i] = null;
            }

            for (int i = 0; i < freeProcessorCount; i++) {
                Processor p = freeProcessors[i];
                freeProcessors[i] = null;
                startProcessor(p, null);
            }

            processorCount = 0;
            freeProcessorCount = 0;
        }
    }

    /**
     * Abstract method which process accepted connection.
     * This method implemented by derived class and handles the accepted socket.
     *
     * @param clientSocket Accepted socket passed from internal implementation.
     */
    protected abstract void process(Socket clientSocket);

    /**
     * Create a new processor. This method is called from start() and when a processor is requested for a new socket.
     *
     * @return Created a new processor and run processing thread. Returned processor is free an waiting for new socket.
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
     * Get a processor for processing a request. This method is called from a main Runner thread on accepting a new socket.
     *
     * @return New free available processor or null if number of processors reached the maximum number of threads.
     */
    private synchronized Processor getProcessor() {
        Processor processor = null;

        if (freeProcessorCount > 0) {
            freeProcessorCount--;
            processor = freeProcessors[freeProcessorCount];
        } else {
            if (processorCount < maxThreads) {
                processor = createProcessor();
            } else {
                getLog().error("Requests for processor exceeded maximum threads (" + maxThreads + ")");
            }
        }

        return processor;
    }

    /**
     * Return a processor to the pool of free available processors. This method is called from a processor on finish of
     * socket processing.
     *
     * @param processor Freed processor to be put in pool.
     */
    private synchronized void freeProcessor(Processor processor) {
        processor.socket = null;

        if (freeProcessorCount < freeProcessors.length) {
            freeProcessors[freeProcessorCount] = processor;
            freeProcessorCount++;
        }
    }

    /**
     * Start the processing thread for given socket.
     * <p/>
     * Method called from a main thread. In that moment processor is waiting in a wait for socket task. This method wake
     * up that thread and assign a socket to the processor. Then it continues and starts the process() method of derived
     * class with given socket. After process() finishes processor is returned to the pool of free processors.
     *
     * @param processor Processor which starts with given socket.
     * @param socket    Accepted socket for processing.
     */
    private void startProcessor(Processor processor, Socket socket) {
        synchronized (processor) {
            processor.socket = socket;
            processor.notify();
        }
    }

    /**
     * Class implements main server thread which runs from start() method until stop() method is called.
     */
    private class Runner extends Thread {

        @Override
        public void run() {

            Socket clientSocket;

            while (isRunning()) {
                try {
                    clientSocket = serverSocket.accept();
                    getLog().debug("Socket accepted");
                    Processor processor = getProcessor();

                    if (processor != null) {
                        getLog().debug("Starting processor");
                        startProcessor(processor, clientSocket);
                    } else {
                        clientSocket.close();
                    }
                } catch (Throwable thrown) {
                    System.out.println("Runner: thrown exception");
                    thrown.printStackTrace();
                    System.out.println("------------------------");
                    log.error("Thrown exception", thrown);
                }
            }

            if (serverSocket != null) {
                try {
                    serverSocket.close();
                } catch (IOException ioe) {

                }
            }
        }
    }

    /**
     * Class implements processing task of derived server.
     */
    private class Processor extends Thread {

        private boolean isRunning;
        private Socket socket;

        @Override
        public synchronized void run() {
            while (isRunning) {
                if (socket == null) {
                    try {
                        wait();
                    } catch (InterruptedException ie) {
                        //ignore interrupted exception. isRunning flag reflects original intention.
                    }
                }
                if (socket != null) {
                    try {
                        process(socket);
                    } catch (Exception e) {
                        // the processor goes back to the pool, so it must survive a failed request
                        getLog().error("Exception thrown while processing socket", e);
                        try {
                            socket.close();
                        } catch (IOException ioe) {
                        }
                    } finally {
                        getLog().debug("Releasing processor");
                        freeProcessor(this);
                    }
                }
            }
        }
    }
}
