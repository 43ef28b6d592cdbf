/*
 * Base of the Swing client: it builds an application id, holds the server URL and an optional log
 * directory, and sends one request at a time to the server. actionPerformed claims the shared
 * talkingToServer flag, then on a worker thread shows a wait cursor, builds a request from the
 * current builder's bound data and posts it with talkToServer; done hands the response to the
 * subclass's processApplicationResponse. download claims the same flag and pulls a server file in
 * chunks by offset. Every exchange releases the flag and the wait cursor when it ends, even on
 * failure.
 */
package eu.elnovel.gaia.swing.client;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.FileDownloadController;
import eu.elnovel.gaia.launcher.ProgressMediator;
import eu.elnovel.gaia.swing.SwingWorker;
import eu.elnovel.gaia.swing.builder.ComponentBuilder;
import eu.elnovel.gaia.swing.server.Support;
import eu.elnovel.gaia.util.FastByteArrayOutputStream;
import eu.elnovel.gaia.util.Streams;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Base class of main client activity. There should be only one instance per JVM.
 */
public abstract class SwingClient {
    
    /**
     * Each constructor overwrites this, so getInstance returns the most recently constructed
     * client, or null if none has been built yet.
     */
    private static SwingClient instance;

    /**
     * Built once in the constructor and sent as the Application-Id header on every POST.
     */
    private String applicationId;
    private String serverUrl;
    /**
     * Shared by actionPerformed and download so that only one exchange with the server runs at a
     * time; volatile because it is cleared from worker and Swing threads.
     */
    private volatile boolean talkingToServer;
    /**
     * Directory path for request and response dumps; null turns off both the console messages and
     * the files in talkToServer.
     */
    private String communicationLog;

    public SwingClient() {
        instance = this;

        long time = System.currentTimeMillis();
        // Fallback kept when the local host cannot be resolved.
        String ip = "127.0.0.0";
        try {
            InetAddress address = InetAddress.getLocalHost();
            // InetAddress.toString gives the "hostname/address" form, so the id ends with both the
            // host name and its address.
            ip = address.toString();
        } catch (UnknownHostException e) {
        }
        // Result looks like "Swing_<millis>_<host>/<address>"; the millisecond time keeps ids from
        // two launches on one host apart.
        applicationId = new StringBuilder("Swing_").append(Long.toString(time)).append("_").append(ip).toString();

        // Switches to the platform look and feel; any failure is ignored and the default Swing
        // look stays.
        try {
            String plaf = UIManager.getSystemLookAndFeelClassName();
            UIManager.setLookAndFeel(plaf);
        } catch (Exception e) {
        }
    }

    /**
     * Return a single instance of SwingClient.
     */
    public static SwingClient getInstance() {
        return instance;
    }

    /**
     * Returns the application id sent to the server with each request.
     */
    public final String getApplicationId() {
        return applicationId;
    }

    /**
     * Returns the server URL used for http connections.
     */
    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Set the server URL used for http connections.
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Returns the directory where to log requests emitted and responses received.
     */
    public String getCommunicationLog() {
        return communicationLog;
    }

    /**
     * Set the directory where to log requests emitted and responses received.
     */
    public void setCommunicationLog(String communicationLog) {
        this.communicationLog = communicationLog;
    }

    /**
     * Returns the component builder associated with the current window, or null if there is none.
     */
    protected abstract ComponentBuilder<?> getCurrentBuilder();

    /**
     * Returns the currently visible main window.
     */
    protected abstract RootPaneContainer getCurrentWindow();

    /**
     * Called when an action of the window requires a communication with the server.
     * Ignored while another communication with the server is running.
     *
     * @param action The Action that has been requested.
     */
    public void actionPerformed(final SwingClientAction action) {
        // Do nothing if another action is already running
        synchronized (this) {
            // The test and the set happen under one lock, so two quick clicks cannot both start a
            // request; the later one returns silently instead of queueing.
            if (talkingToServer) {
                return;
            }
            talkingToServer = true;
        }

        // Communicate with the server within a SwingWorker
        SwingWorker swingWorker = new SwingWorker() {
            // Captured in doInBackground so that done restores the cursor on the same window, even
            // if processing the response switches the current window.
            private RootPaneContainer rootPaneContainer;

            @Override
            protected Object doInBackground() {
                rootPaneContainer = getCurrentWindow();

                try {
                    setWaitCursor(true, rootPaneContainer);
                    ApplicationRequest request = createApplicationRequest(action);
                    // Any failure is returned as the worker's value instead of being thrown, so
                    // done can tell it apart from a response.
                    return talkToServer(request);
                } catch (Throwable e) {
                    return (e);
                }
            }

            @Override
            protected void done() {
                // The value here is either the response or the Throwable caught in doInBackground.
                Object value = super.get();
                if (value instanceof Throwable) {
                    // Cursor and flag are reset before rethrowing; otherwise the window would keep
                    // the wait cursor and every later action would be ignored.
                    setWaitCursor(false, rootPaneContainer);
                    talkingToServer = false;
                    throw new RuntimeException((Throwable) value);
                }

                try {
                    // The finally block releases the cursor and the flag even if the subclass
                    // throws while updating the window.
                    processApplicationResponse((ApplicationResponse) value, action);
                } finally {
                    setWaitCursor(false, rootPaneContainer);
                    talkingToServer = false;
                }
            }
        };
        swingWorker.start();
    }

    /**
     * Called to download some file from the server to client.
     *
     * @param serverFileName The name of the file on the server.
     * @param clientFile The file on the client.
     * @param mediator An interruptible progress bar, may be null.
     */
    public void download(String serverFileName, File clientFile, ProgressMediator mediator) {
        // Unlike actionPerformed, this spins until the running exchange ends and then claims the
        // flag, so a download waits instead of being dropped.
        while (true) {
            synchronized (this) {
                if (!talkingToServer) {
                    talkingToServer = true;
                    break;
                }
            }
        };
        // Kept outside the try so the catch block can close it and delete the partial file.
        OutputStream output = null;
        try {
            long offset = 0;
            long fileSize = 0;
            if (mediator != null) {
                // Progress is counted in thousandths of the file, from 0 to 1000.
                mediator.setProgressRange(1000);
                mediator.setProgressStep(0);
            }
            File dir = clientFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            boolean isInterrupted = false;
            output = Streams.getOutputStream(clientFile);
            // Each round asks for the bytes starting at offset; the reply gives a byte count, the
            // data and possibly the total file length.
            while (true) {
                ApplicationRequest request = new ApplicationRequest();
                request.setAction(FileDownloadController.class.getName());
                request.addParameter("eu.elnovel.gaia.app.FileDownloadController.file", serverFileName);
                request.addParameter("eu.elnovel.gaia.app.FileDownloadController.offset", new Long(offset));
                ApplicationResponse response = talkToServer(request);
                Long fileSizePar = (Long) response.getParameter("eu.elnovel.gaia.app.FileDownloadController.fileLength");
                // When the length is missing, the previous value is kept; if it never arrives,
                // fileSize stays 0 and the loop ends after the first non-empty chunk.
                if (fileSizePar != null) {
                    fileSize = fileSizePar.longValue();
                }
                Integer bytes = (Integer) response.getParameter("eu.elnovel.gaia.app.FileDownloadController.bytes");
                int count = bytes.intValue();
                // A zero count means the server has nothing more, so progress is set to full and
                // the loop ends.
                if (count == 0) {
                    if (mediator != null) {
                        mediator.setProgressStep(1000);
                    }
                    break;
                }
                offset += count;
                byte[] data = (byte[]) response.getData();
                // Only the first count bytes of the returned array are written.
                ByteArrayInputStream bis = new ByteArrayInputStream(data, 0, count);
                Streams.copy(bis, output);
                if (offset >= fileSize) {
                    if (mediator != null) {
                        mediator.setProgressStep(1000);
                    }
                    break;
                }
                // Without a mediator there is no progress to report and no interruption to check.
                if (mediator == null) {
                    continue;
                }
                isInterrupted = mediator.isInterrupted();
                if (isInterrupted) {
                    break;
                }
                // Multiplied as a long before dividing: offset 250000 of fileSize 1000000 gives
                // step 250. fileSize is positive here because offset is positive and below it.
                int step = (int) (offset * 1000 / fileSize);
                mediator.setProgressStep(step);
            }
            Streams.close(output);
            // An interrupted download leaves an incomplete file, so it is deleted once the stream
            // is closed.
            if (isInterrupted) {
                clientFile.delete();
            }
        } catch (Throwable t) {
            // On any failure the stream is closed quietly and the partial file removed before the
            // error is rethrown.
            if (output != null) {
                try {
                    Streams.close(output);
                } catch (Throwable e) {
                }
                clientFile.delete();
            }
            throw new RuntimeException(t);
        } finally {
            synchronized (this) {
                // Released in finally so a failed download does not block later actions.
                talkingToServer = false;
            }
        }
    }

    /**
     * Ensure that Runnable.run is invoked from the main AWT thread
     */
    public void invokeOnSwingThreadAndWait(Runnable runnable) {
        // Runs directly on the event dispatch thread because SwingUtilities.invokeAndWait throws
        // an Error when called from that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            try {
                // Blocks the caller until the Swing thread has run the task; interruption or an
                // exception from the task is rethrown unchecked.
                SwingUtilities.invokeAndWait(runnable);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Sets the current windows to display a wait cursor.
     */
    private void setWaitCursor(final boolean waitCursor, final RootPaneContainer rootPaneContainer) {
        // No current window means there is no cursor to change.
        if (rootPaneContainer == null) {
            return;
        }
        // Only a Window has setCursor here, so any other container is rejected.
        if (!(rootPaneContainer instanceof Window)) {
            throw new RuntimeException(new StringBuilder("Current rootPaneContainer ")
                    .append(rootPaneContainer.getClass().getName())
                    .append(" is not a subclass of java.awt.Window")
                    .toString());
        }
        // Cursor and glass pane are changed on the Swing thread, since this is called from the
        // worker's background thread as well as from done.
        Runnable runnable = new Runnable() {
            public void run() {
                // A null cursor clears the window's explicit cursor once the exchange is over.
                if (!waitCursor) {
                    ((Window) rootPaneContainer).setCursor(null);
                } else {
                    Cursor cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
                    ((Window) rootPaneContainer).setCursor(cursor);
                }
                Component glassPane = rootPaneContainer.getGlassPane();
                if (glassPane != null) {
                    // The glass pane is shown during the wait and hidden afterwards.
                    glassPane.setVisible(waitCursor);
                }
            }
        };
        invokeOnSwingThreadAndWait(runnable);
    }

    protected ApplicationResponse talkToServer(ApplicationRequest request) {
        // A new Support per call turns the request into bytes and later parses the reply.
        Support support = new Support();
        FastByteArrayOutputStream outStream = support.writeRequest(request);

        byte[] outArray = outStream.getByteArray();
        // The array can be longer than the written content, so only size bytes are sent and
        // logged.
        int outSize = outStream.size();
        if (getCommunicationLog() != null) {
            System.out.println();
            System.out.println(new StringBuilder("Requested action: ").append(request.getAction()).toString());
            logToFile("out", outArray, outSize);
        }

        HttpURLConnection conn = null;
        try {
            URL url = new URL(getServerUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // POST with an explicit length, the application's own content type and the client's id
            // header.
            conn.addRequestProperty("Content-Length", Integer.toString(outSize));
            conn.addRequestProperty("Content-Type", "application/gaia");
            conn.addRequestProperty("Application-Id", applicationId);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setAllowUserInteraction(false);
            conn.connect();

            OutputStream out = conn.getOutputStream();
            out.write(outArray, 0, outSize);
            out.flush();
            out.close();

            int responseCode = conn.getResponseCode();
            // Any status other than 200 is treated as failure; the catch below wraps it as "Cannot
            // connect server" with this message as the cause.
            if (responseCode != 200) {
                throw new RuntimeException(new StringBuilder("Response code = ").append(responseCode).toString());
            }
            InputStream input = conn.getInputStream();
            // The reply buffer is sized from the Content-Length header; if the header is missing,
            // parseInt(null) throws and the call fails through the same catch.
            int available = Integer.parseInt(conn.getHeaderField("Content-Length"));
            byte[] inArray = new byte[available];
            int pos = 0;
            while (true) {
                // Reads one byte at a time until end of stream, then parses the reply from the
                // buffered copy.
                int c = input.read();
                if (c == -1) {
                    break;
                }
                inArray[pos] = (byte) c;
                pos++;
            }

            input = new ByteArrayInputStream(inArray);
            ApplicationResponse response = support.readResponse(input);

            if (getCommunicationLog() != null) {
                System.out.println(new StringBuilder("Returned instruction = ").append(response.getInstruction()).append(", form = ").append(response.getFormId()).toString());
                logToFile("in", inArray, inArray.length);
            }

            return response;
        } catch (Exception e) {
            // Wraps every checked or unchecked failure above, including the status error.
            throw new RuntimeException("Cannot connect server", e);
        } finally {
            if (conn != null) {
                // The connection is released on both success and failure.
                conn.disconnect();
            }
        }
    }

    /**
     * Creates an ApplicationRequest from the Action and the data of the main window.
     */
    protected ApplicationRequest createApplicationRequest(SwingClientAction action) {
        ApplicationRequest request = new ApplicationRequest();
        // The action command names the server action; window data is added only when a builder is
        // current.
        request.setAction(action.getActionCommand());
        ComponentBuilder<?> builder = getCurrentBuilder();
        if (builder != null) {
            // Passes a fresh empty set of builders to getBoundData.
            Object data = builder.getBoundData(new HashSet<ComponentBuilder<?>>(), null);
            request.setData(data);
        }
        return request;
    }

    /**
     * Process the ApplicationResponse received and updates the state of the main window.
     */
    protected abstract void processApplicationResponse(ApplicationResponse response, SwingClientAction action);

    /**
     * Used to log the request or response to file.
     *
     * @param type the direction of the stream, "in" or "out".
     * @param array the bytes to log.
     * @param size The number of bytes to log.
     */
    private void logToFile(String type, byte[] array, int size) {
        String dir = getCommunicationLog();
        if (dir == null) {
            // No directory means logging is off.
            return;
        }

        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(dirFile.getAbsolutePath());
        // Gives names such as <dir>/client_<millis>_out.log; two dumps of the same direction in
        // one millisecond would share a name.
        sb.append("/client_");
        sb.append(System.currentTimeMillis());
        sb.append("_");
        sb.append(type);
        sb.append(".log");
        String fileName = sb.toString();

        // Appending "put" to the type prints "output" or "input".
        System.out.println(new StringBuilder("Logging ").append(type).append("put stream to ").append(fileName).toString());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
            fos.write(array, 0, size);
            fos.flush();
        } catch (Exception e) {
            // Logging errors are only printed, so a failed dump never stops the exchange with the
            // server.
            System.out.println("Exception while logging");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable t) {
                }
            }
        }
    }
}
