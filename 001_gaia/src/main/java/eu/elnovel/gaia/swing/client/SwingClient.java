/*
 * Sends requests from a Swing user interface to a server servlet over HTTP POST and turns the
 * replies back into forms on screen. User actions go through actionPerformed, which runs
 * createApplicationRequest and talkToServer on a worker and then hands the response to the
 * subclass's processApplicationResponse. download fetches a server file in chunks by repeated
 * requests, and buildForm builds a window from a form definition and applies the response's
 * disabled and hidden lists, list data, validation errors and bound data. One talkingToServer
 * flag, changed only under the instance lock, keeps a user action and a download from talking to
 * the server at the same time.
 */
package eu.elnovel.gaia.swing.client;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.FileDownloadController;
import eu.elnovel.gaia.launcher.ProgressMediator;
import eu.elnovel.gaia.swing.JDateField;
import eu.elnovel.gaia.swing.JZebraTable;
import eu.elnovel.gaia.swing.SwingWorker;
import eu.elnovel.gaia.swing.builder.ComboBoxBuilder;
import eu.elnovel.gaia.swing.builder.ComponentBuilder;
import eu.elnovel.gaia.swing.builder.ListModelBuilder;
import eu.elnovel.gaia.swing.builder.SwingBuilder;
import eu.elnovel.gaia.swing.builder.SwingBuilderFactory;
import eu.elnovel.gaia.swing.server.Support;
import eu.elnovel.gaia.util.FastByteArrayOutputStream;
import eu.elnovel.gaia.util.ObjectBuilder;
import eu.elnovel.gaia.util.Streams;
import eu.elnovel.gaia.validation.ValidationResult;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

/**
 * <p>
 * Title: SwingClient class</p>
 * <p>
 * Description: Is responsible for communication between client (swing GUI) and
 * the server (back end)</p>
 *
 */
public abstract class SwingClient {

    /**
     * Set by every constructor call, so getInstance returns the most recently created client, or
     * null before any exists.
     */
    private static SwingClient instance;

    /**
     * Identifies this client at the server.
     */
    private String applicationId;

    /**
     * URL of the communication servlet.
     */
    private String serverUrl;

    /**
     * True while a request or download is in progress; each read and write of it in this class
     * happens inside synchronized(this).
     */
    private boolean talkingToServer;

    /**
     * Log communication into this directory.
     */
    private String communicationLog;

    /**
     * Creates a new instance.
     */
    public SwingClient() {
        // Registering here lets static callers reach the client before subclass construction has
        // finished.
        instance = this;
        long time = System.currentTimeMillis();
        // Fallback text kept when the local host cannot be resolved.
        String ip = "127.0.0.0";
        try {
            InetAddress address = InetAddress.getLocalHost();
            ip = address.toString();
        } catch (UnknownHostException e) {
            /*NOP*/
        }
        // Builds "Swing_", the start time in milliseconds, "_" and InetAddress.toString(), which
        // has the form "hostname/literal address"; the start time keeps ids apart when two clients
        // run on one machine.
        applicationId = new StringBuilder("Swing_").append(Long.toString(time)).append("_").append(ip).toString();
        try {
            // A failure to install the platform look and feel is ignored and the default look and
            // feel stays.
            String plaf = UIManager.getSystemLookAndFeelClassName();
            UIManager.setLookAndFeel(plaf);
        } catch (Exception e) {
            /*NOP*/
        }
    }

    /**
     * Returns the last constructed client; there is no lazy creation.
     */
    public static SwingClient getInstance() {
        return instance;
    }

    /**
     * Returns applicationId.
     *
     * @return String
     */
    public final String getApplicationId() {
        return applicationId;
    }

    /**
     * Returns server URL of servlet that will receive data for processing.
     *
     * @return String
     */
    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Sets server URL of servlet that will receive data for processing.
     *
     * @param serverUrl
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Returns directory for communication log, or null if no logging is
     * required.
     *
     * @return String
     */
    public String getCommunicationLog() {
        return communicationLog;
    }

    /**
     * Sets directory for communication log. Set null to prevent logging.
     *
     * @param communicationLogDirectory The communicationLog to set
     */
    public void setCommunicationLog(String communicationLogDirectory) {
        this.communicationLog = communicationLogDirectory;
    }

    /**
     * Method, that will return builder of window that is currently active. Its
     * data should be sent to the server as part of application request.
     *
     * @return ComponentBuilder
     */
    protected abstract ComponentBuilder<?> getCurrentBuilder();

    /**
     * Method, that will return window (or its representation) that is shown on
     * the screen.
     *
     * @return RootPaneContainer
     */
    protected abstract RootPaneContainer getCurrentWindow();

    /**
     * Handle client action.
     *
     * @param action
     */
    public void actionPerformed(final SwingClientAction action) {
        // Check and set happen under one lock so only one action can claim the flag; an action
        // arriving while the flag is set is dropped without any message.
        synchronized (this) {
            if (talkingToServer) {
                return;
            }
            talkingToServer = true;
        }
        SwingWorker swingWorker = new SwingWorker() {
            private RootPaneContainer rootPaneContainer;

            @Override
            protected Object doInBackground() {
                // Captured once so that done() restores the cursor on the same window it changed,
                // even if the current window has changed meanwhile.
                rootPaneContainer = getCurrentWindow();
                try {
                    setWaitCursor(true, rootPaneContainer);
                    ApplicationRequest request = createApplicationRequest(action);
                    return talkToServer(request);
                } catch (Throwable e) {
                    // Any failure is returned as the result instead of thrown, so done() can
                    // restore the cursor and clear the flag before rethrowing it.
                    return e;
                }
            }

            @Override
            protected void done() {
                // The value is either an ApplicationResponse from talkToServer or the Throwable
                // caught in doInBackground.
                Object value = super.get();
                if (value instanceof Throwable) {
                    setWaitCursor(false, rootPaneContainer);
                    synchronized (SwingClient.this) {
                        talkingToServer = false;
                    }
                    // The cursor and flag are reset first; otherwise a failed request would leave
                    // every later action ignored.
                    throw new RuntimeException((Throwable) value);
                }
                try {
                    processApplicationResponse((ApplicationResponse) value, action);
                } finally {
                    setWaitCursor(false, rootPaneContainer);
                    synchronized (SwingClient.this) {
                        talkingToServer = false;
                    }
                }
            }
        };
        swingWorker.start();
    }

    /**
     * Loads a file from server.
     *
     * @param serverFileName
     * @param clientFile
     * @param mediator
     */
    public void download(String serverFileName, File clientFile, ProgressMediator mediator) {
        // Spins until it can claim the flag itself, so a download waits for a running action
        // rather than being skipped as actionPerformed does.
        boolean waiting = true;
        while (waiting) {
            synchronized (this) {
                if (!talkingToServer) {
                    talkingToServer = true;
                    waiting = false;
                }
            }
        }
        OutputStream output = null;
        try {
            long offset = 0;
            long fileSize = 0;
            if (mediator != null) {
                // Progress is reported on a scale of 0 to 1000.
                mediator.setProgressRange(1000);
                mediator.setProgressStep(0);
            }
            File dir = clientFile.getParentFile();
            // Creates missing parent directories so the output stream can be opened.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            boolean isInterrupted = false;
            output = Streams.getOutputStream(clientFile);
            // Each pass asks the server for the bytes starting at offset; the loop ends on a zero
            // byte count, when offset reaches the reported file length, or when the mediator
            // reports interruption.
            while (true) {
                ApplicationRequest request = new ApplicationRequest();
                request.setAction(FileDownloadController.class.getName());
                request.addParameter("eu.elnovel.gaia.app.FileDownloadController.file", serverFileName);
                request.addParameter("eu.elnovel.gaia.app.FileDownloadController.offset", new Long(offset));
                ApplicationResponse response = talkToServer(request);
                Long fileSizePar = (Long) response.getParameter("eu.elnovel.gaia.app.FileDownloadController.fileLength");
                // The length parameter may be absent in a reply; the last known size is then kept.
                if (fileSizePar != null) {
                    fileSize = (long) fileSizePar;
                }
                int count = (Integer) response.getParameter("eu.elnovel.gaia.app.FileDownloadController.bytes");
                if (count == 0) {
                    if (mediator != null) {
                        mediator.setProgressStep(1000);
                    }
                    break;
                }
                // Offset advances by the count the server reports, and only that many bytes of the
                // data array are written, so a larger array with unused tail bytes is handled.
                offset += count;
                byte[] data = (byte[]) response.getData();
                ByteArrayInputStream bis = new ByteArrayInputStream(data, 0, count);
                Streams.copy(bis, output);
                // With a file size of 0 and a first chunk of 500 bytes, 500 >= 0 ends the loop
                // here, so the progress division below is reached only while offset is below
                // fileSize.
                if (offset >= fileSize) {
                    if (mediator != null) {
                        mediator.setProgressStep(1000);
                    }
                    break;
                }
                if (mediator != null) {
                    // The interruption check runs only after a chunk has been written and only
                    // when more data remains.
                    isInterrupted = mediator.isInterrupted();
                    if (isInterrupted) {
                        break;
                    }
                    // The multiplication is done in long before dividing; for example offset
                    // 250000 of 1000000 gives 250000000 / 1000000 = 250.
                    int step = (int) ((offset * 1000) / fileSize);
                    mediator.setProgressStep(step);
                }
            }
            // The stream is closed before an interrupted download's partial file is deleted; the
            // finally block closes it again on any path.
            Streams.close(output);
            if (isInterrupted) {
                clientFile.delete();
            }
        } catch (Throwable t) {
            // Any failure, including a missing byte count from the server, surfaces as an
            // unchecked exception; the finally still clears the flag.
            throw new RuntimeException(t);
        } finally {
            if (output != null) {
                Streams.close(output);
            }
            synchronized (this) {
                talkingToServer = false;
            }
        }
    }

    /**
     * Executes code in runnable on SwingThread and didn't return until it is
     * done.
     *
     * @param runnable
     */
    public void invokeOnSwingThreadAndWait(Runnable runnable) {
        // Running directly on the event dispatch thread avoids invokeAndWait, which throws an
        // Error when called from that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (Exception e) {
                // Interruption and exceptions thrown by the runnable both surface as a
                // RuntimeException.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Changes the mouse cursor to indicate that the system is busy.
     *
     * @param waitCursor
     * @param rootPaneContainer
     */
    private void setWaitCursor(boolean waitCursor, RootPaneContainer rootPaneContainer) {
        // No window means nothing to change, so no cursor work is done.
        if (rootPaneContainer == null) {
            return;
        }
        if (!(rootPaneContainer instanceof Window)) {
            // Only a Window has setCursor, so any other container is rejected rather than silently
            // skipped.
            throw new RuntimeException("Current rootPaneContainer " + rootPaneContainer.getClass().getName() + " is not a subclass of java.awt.Window");
        }
        final RootPaneContainer window = rootPaneContainer;
        Runnable runnable = new Runnable() {
            public void run() {
                // Setting a null cursor lets the window fall back to its parent's cursor.
                if (!waitCursor) {
                    ((Window) window).setCursor(null);
                } else {
                    Cursor cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
                    ((Window) window).setCursor(cursor);
                }
                Component glassPane = window.getGlassPane();
                if (glassPane != null) {
                    // The glass pane is made visible only while the wait cursor is shown and
                    // hidden again when it is cleared.
                    glassPane.setVisible(waitCursor);
                }
            }
        };
        // Blocks the caller until the cursor has changed, so the wait cursor appears before the
        // request starts.
        invokeOnSwingThreadAndWait(runnable);
    }

    /**
     * Send application request to server and returns server response.
     *
     * @param request
     * @return ApplicationResponse application response
     */
    protected ApplicationResponse talkToServer(ApplicationRequest request) {
        Support support = new Support();
        // The serialized request is built once and used both for the log and for the HTTP body.
        FastByteArrayOutputStream outStream = support.writeRequest(request);
        // Only the first outSize bytes of the returned array are valid, which is why size() is
        // read separately and used for every write.
        byte[] outArray = outStream.getByteArray();
        int outSize = outStream.size();
        if (getCommunicationLog() != null) {
            System.out.println();
            System.out.println("Requested action: " + request.getAction());
            logToFile("out", outArray, outSize);
        }
        HttpURLConnection conn = null;
        try {
            URL url = new URL(getServerUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // The body length is known in advance, so it is sent as Content-Length; the
            // Application-Id header carries the id made in the constructor.
            conn.addRequestProperty("Content-Length", "" + outSize);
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
            int c;
            int responseCode = conn.getResponseCode();
            // Any status other than 200 is thrown here and then wrapped by the catch below, so a
            // 500 surfaces as "Cannot connect server" caused by "Response code = 500".
            if (responseCode != 200) {
                throw new RuntimeException("Response code = " + responseCode);
            }
            InputStream input = conn.getInputStream();
            // The reply must carry Content-Length; a missing header makes parseInt throw, which is
            // also reported as a connection failure.
            int available = Integer.parseInt(conn.getHeaderField("Content-Length"));
            if (available < 0) {
                throw new RuntimeException("Invalid Content-Length = " + available);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int remaining = available;
            // Reads at most Content-Length bytes in 8192-byte pieces, stopping early on end of
            // stream, so a short reply yields fewer bytes rather than blocking.
            while (remaining > 0 && (c = input.read(chunk, 0, Math.min(chunk.length, remaining))) != -1) {
                buffer.write(chunk, 0, c);
                remaining -= c;
            }
            byte[] inArray = buffer.toByteArray();
            // The body is read fully into memory first so the same bytes can be both parsed and
            // logged.
            input = new ByteArrayInputStream(inArray);
            ApplicationResponse response = support.readResponse(input);
            if (getCommunicationLog() != null) {
                System.out.println("Returned instruction = " + response.getInstruction() + ", form = " + response.getFormId());
                logToFile("in", inArray, inArray.length);
            }
            return response;
        } catch (Exception e) {
            throw new RuntimeException("Cannot connect server", e);
        } finally {
            if (conn != null) {
                // The connection is released on success and on failure.
                conn.disconnect();
            }
        }
    }

    /**
     * Returns application request for event in swing client.
     *
     * @param action
     * @return ApplicationRequest
     */
    protected ApplicationRequest createApplicationRequest(SwingClientAction action) {
        ApplicationRequest request = new ApplicationRequest();
        // The action command of the client action becomes the server-side action name.
        request.setAction(action.getActionCommand());
        ComponentBuilder<?> builder = getCurrentBuilder();
        // With no current builder the request carries no data.
        if (builder != null) {
            Object data = builder.getBoundData(new HashSet<Object>(), null);
            request.setData(data);
        }
        return request;
    }

    /**
     * Process response from server.
     *
     * @param response
     * @param action
     */
    protected abstract void processApplicationResponse(ApplicationResponse response, SwingClientAction action);

    /**
     * Build a form (dialog window) from its definition.
     *
     * @param response Response from server, contains form ID and data.
     * @param factory
     * @return SwingBuilder
     */
    protected SwingBuilder<?> buildForm(ApplicationResponse response, SwingBuilderFactory factory) {
        // A form id such as "forms/order/Edit.xml" gives the bundle name "forms.order.Edit": the
        // ".xml" suffix is removed and both slash kinds become dots.
        String formId = response.getFormId();
        String messagesId = formId;
        if (messagesId.endsWith(".xml")) {
            messagesId = messagesId.substring(0, messagesId.length() - ".xml".length());
        }
        messagesId = messagesId.replace('/', '.');
        messagesId = messagesId.replace('\\', '.');
        // The bundle is set before build so that the factory has it while the form is built.
        factory.setResourceBundle(messagesId);
        // The form id is also the resource path the definition is loaded from.
        InputStream is = Streams.getInputStream(formId);
        SwingBuilder<?> builder = (SwingBuilder<?>) factory.build(is);

        List<String> disabled = response.getDisabledComponents();
        if (disabled != null && !disabled.isEmpty()) {
            for (String id : disabled) {
                // Ids that cannot be resolved are logged and skipped, so one unknown id does not
                // stop the form from opening.
                SwingBuilder<?> objBuilder = getSwingBuilder(id, factory, formId, "disable");
                if (objBuilder != null) {
                    disableComponent(objBuilder);
                }
            }
        }

        List<String> hidden = response.getHiddenComponents();
        if (hidden != null && !hidden.isEmpty()) {
            for (String id : hidden) {
                SwingBuilder<?> objBuilder = getSwingBuilder(id, factory, formId, "hide");
                if (objBuilder != null) {
                    hideComponent(objBuilder);
                }
            }
        }

        // Action builders whose id is listed as hidden are not passed to addAction.
        List<SwingBuilder<Action>> actionBuilders = ((SwingBuilderFactory) builder.getFactory()).getActionBuilders(builder);
        for (SwingBuilder<Action> actionBuilder : actionBuilders) {
            String id = actionBuilder.getId();
            if (id != null && hidden != null && hidden.contains(id)) {
                continue;
            }
            Action action = actionBuilder.getObject();
            addAction(action, builder);
        }

        List<ListModelBuilder> listModelBuilders = factory.getListModelBuilders();
        for (ListModelBuilder listModelBuilder : listModelBuilders) {
            String id = listModelBuilder.getId();
            // Only list models without a "class" property are filled, using the response parameter
            // whose name equals the builder id.
            String className = listModelBuilder.getProperty("class");
            if (className == null) {
                ListModel model = listModelBuilder.getObject();
                List<?> listModelData = (List<?>) response.getParameter(id);
                initListModel(model, listModelData);
            }
        }

        // Validation errors are applied before the data is bound; the default
        // propagateValidationErrors does nothing.
        ValidationResult validationResult = response.getValidationErrors();
        if (validationResult != null && !validationResult.isEmpty()) {
            propagateValidationErrors(validationResult, builder);
        }

        // Data from the response is bound last, after disabling, hiding and list filling.
        builder.setBoundData(response.getData(), null);
        return builder;
    }

    /**
     * Returns the builder for id only if the factory finds it and it is a SwingBuilder; otherwise
     * it prints which form and operation (function) it failed for and returns null.
     */
    private SwingBuilder<?> getSwingBuilder(String id, SwingBuilderFactory factory, String formId, String function) {
        ObjectBuilder<?> builder = null;
        try {
            builder = factory.getBuilder(id);
        } catch (Exception e) {
            System.out.println("SwingClient: cannot find component with id = " + id
                    + " in form " + formId + ". Server requires to " + function + " it.");
        }
        if (builder != null) {
            if (builder instanceof SwingBuilder) {
                return (SwingBuilder<?>) builder;
            }
            builder = null;
            System.out.println("SwingClient: builder of component with id = " + id
                    + " is not instance of " + SwingBuilder.class.getName()
                    + ". Server requires to " + function + " it.");
        }
        return null;
    }

    /**
     * Enables a component and makes text and date fields editable again, reversing both effects
     * disableComponent can have; the component argument is not read.
     */
    void enableComponent(Object component, SwingBuilder<?> builder) {
        Object obj = builder.getObject();
        if (obj instanceof Component) {
            ((Component) obj).setEnabled(true);
            if (obj instanceof JTextComponent) {
                ((JTextComponent) obj).setEditable(true);
            } else if (obj instanceof JDateField) {
                ((JDateField) obj).setEditable(true);
            }
        } else if (obj instanceof Action) {
            ((Action) obj).setEnabled(true);
        }
    }

    /**
     * Text and date fields are made read-only instead of disabled; other components and actions
     * are disabled.
     */
    protected void disableComponent(SwingBuilder<?> builder) {
        Object obj = builder.getObject();
        if (obj instanceof JTextComponent) {
            ((JTextComponent) obj).setEditable(false);
        } else if (obj instanceof JDateField) {
            ((JDateField) obj).setEditable(false);
        } else if (obj instanceof Component) {
            ((Component) obj).setEnabled(false);
        } else if (obj instanceof Action) {
            ((Action) obj).setEnabled(false);
        }
    }

    /**
     * Shows a component, or a table column when its parent builder holds a JZebraTable; columns
     * under other parents are left as they are.
     */
    void showComponent(Object component, SwingBuilder<?> builder) {
        Object obj = builder.getObject();
        if (obj instanceof Component) {
            ((Component) obj).setVisible(true);
        } else if (obj instanceof TableColumn) {
            ObjectBuilder<?> parentBuilder = builder.getParent();
            Object parent = parentBuilder.getObject();
            if (parent instanceof JZebraTable) {
                JZebraTable table = (JZebraTable) parent;
                TableColumn column = (TableColumn) obj;
                table.setColumnVisible(column, true);
            }
        }
    }

    /**
     * Columns are hidden through the owning JZebraTable; an Action has no visibility, so hiding it
     * disables it.
     */
    protected void hideComponent(SwingBuilder<?> builder) {
        Object obj = builder.getObject();
        if (obj instanceof Component) {
            ((Component) obj).setVisible(false);
        } else if (obj instanceof TableColumn) {
            ObjectBuilder<?> parentBuilder = builder.getParent();
            Object parent = parentBuilder.getObject();
            if (parent instanceof JZebraTable) {
                JZebraTable table = (JZebraTable) parent;
                TableColumn column = (TableColumn) obj;
                table.setColumnVisible(column, false);
            }
        } else if (obj instanceof Action) {
            ((Action) obj).setEnabled(false);
        }
    }

    /**
     * Called once per action builder whose id is not hidden; the default does nothing.
     */
    protected void addAction(Action action, SwingBuilder<?> formBuilder) {
        /*NOP*/
    }

    /**
     * A null model or null data leaves the model unchanged.
     */
    protected void initListModel(ListModel model, List<?> data) {
        if (model == null || data == null) {
            return;
        }
        for (Object obj : data) {
            if (obj == null) {
                // Null entries become the combo box empty item, so a null in the data shows as an
                // empty choice.
                obj = ComboBoxBuilder.EMPTY_ITEM;
            }
            // Any model that is not a DefaultListModel is cast to DefaultComboBoxModel, so other
            // model types cause a ClassCastException.
            if (model instanceof DefaultListModel) {
                ((DefaultListModel) model).addElement(obj);
            } else {
                ((DefaultComboBoxModel) model).addElement(obj);
            }
        }
    }

    /**
     * Called only with a non-empty result; the default does nothing.
     */
    protected void propagateValidationErrors(ValidationResult errors, SwingBuilder<?> formBuilder) {
        /*NOP*/
    }

    /**
     * Writes the first size bytes of array to a new file in the log directory; failures are
     * printed and otherwise ignored, so logging never breaks a request.
     */
    private void logToFile(String type, byte[] array, int size) {
        String dir = getCommunicationLog();
        if (dir == null) {
            return;
        }
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(dirFile.getAbsolutePath());
        // Names the file client_<milliseconds>_<type>.log, for example client_1000_out.log.
        sb.append("/client_");
        sb.append(System.currentTimeMillis());
        sb.append("_");
        sb.append(type);
        sb.append(".log");
        String fileName = sb.toString();

        // Adding "put" to the type prints "output" or "input".
        System.out.println("Logging " + type + "put stream to " + fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
            fos.write(array, 0, size);
            fos.flush();
        } catch (Exception e) {
            System.out.println("Exception while logging");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable th) {
                    /*NOP*/ }
            }
        }
    }
}
