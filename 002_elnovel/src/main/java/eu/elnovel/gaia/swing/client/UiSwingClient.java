/*
 * Runs a Swing desktop client for a server-side application. The constructor maps the server's UI
 * class names to the Swing classes that stand for them. Client components are kept by id, and
 * calls meant for the server are queued as updates. talkToServer encodes the queued updates as
 * XML, posts them over HTTP and decodes the reply. start first queues the platform's look-and-feel
 * values as setUiParameter calls, then makes the first round trip. addUpdate and getUpdates share
 * the queue under the object's lock, so updates queued while a round trip runs go out with the
 * next one.
 */
package eu.elnovel.gaia.swing.client;

import eu.elnovel.gaia.util.XmlWriter;
import eu.elnovel.gaia.swing.client.component.Alert;
import eu.elnovel.gaia.swing.client.component.ButtonComponent;
import eu.elnovel.gaia.swing.client.component.ButtonGroupComponent;
import eu.elnovel.gaia.swing.client.component.CheckBoxComponent;
import eu.elnovel.gaia.swing.client.component.ComboBoxComponent;
import eu.elnovel.gaia.swing.client.component.DateFieldComponent;
import eu.elnovel.gaia.swing.client.component.DialogComponent;
import eu.elnovel.gaia.swing.client.component.FrameComponent;
import eu.elnovel.gaia.swing.client.component.LabelComponent;
import eu.elnovel.gaia.swing.client.component.PanelComponent;
import eu.elnovel.gaia.swing.client.component.RadioButtonComponent;
import eu.elnovel.gaia.swing.client.component.ScrollPaneComponent;
import eu.elnovel.gaia.swing.client.component.SeparatorComponent;
import eu.elnovel.gaia.swing.client.component.SplitPaneComponent;
import eu.elnovel.gaia.swing.client.component.SwingTab;
import eu.elnovel.gaia.swing.client.component.TabbedPaneComponent;
import eu.elnovel.gaia.swing.client.component.ToolBarComponent;
import eu.elnovel.gaia.swing.client.file.LoadFileFromServer;
import eu.elnovel.gaia.swing.client.file.StoreFileToServer;
import eu.elnovel.gaia.swing.client.list.ListComponent;
import eu.elnovel.gaia.swing.client.list.ListItemComponent;
import eu.elnovel.gaia.swing.client.list.SwingListLabelRenderer;
import eu.elnovel.gaia.swing.client.menu.MenuBarComponent;
import eu.elnovel.gaia.swing.client.menu.MenuComponent;
import eu.elnovel.gaia.swing.client.menu.MenuItemComponent;
import eu.elnovel.gaia.swing.client.table.SwingTableCell;
import eu.elnovel.gaia.swing.client.table.SwingTableCheckBoxRenderer;
import eu.elnovel.gaia.swing.client.table.SwingTableLabelRenderer;
import eu.elnovel.gaia.swing.client.table.SwingTableRow;
import eu.elnovel.gaia.swing.client.table.TableColumnComponent;
import eu.elnovel.gaia.swing.client.table.TableComponent;
import eu.elnovel.gaia.swing.client.text.PasswordFieldComponent;
import eu.elnovel.gaia.swing.client.text.TextAreaComponent;
import eu.elnovel.gaia.swing.client.text.TextFieldComponent;
import eu.elnovel.gaia.swing.client.tree.TreeComponent;
import eu.elnovel.gaia.swing.client.tree.TreeLabelRenderer;
import eu.elnovel.gaia.swing.client.tree.TreeNodeComponent;
import eu.elnovel.gaia.swing.client.treetable.TreeTableComponent;
import eu.elnovel.gaia.swing.client.treetable.TreeTableNodeComponent;
import eu.elnovel.gaia.ui.GAlert;
import eu.elnovel.gaia.ui.GButton;
import eu.elnovel.gaia.ui.GCheckBox;
import eu.elnovel.gaia.ui.GComboBox;
import eu.elnovel.gaia.ui.GDateField;
import eu.elnovel.gaia.ui.GDialog;
import eu.elnovel.gaia.ui.GFrame;
import eu.elnovel.gaia.ui.GLabel;
import eu.elnovel.gaia.ui.GList;
import eu.elnovel.gaia.ui.GMenu;
import eu.elnovel.gaia.ui.GMenuBar;
import eu.elnovel.gaia.ui.GMenuItem;
import eu.elnovel.gaia.ui.GPanel;
import eu.elnovel.gaia.ui.GPasswordField;
import eu.elnovel.gaia.ui.GRadioButton;
import eu.elnovel.gaia.ui.GScrollPane;
import eu.elnovel.gaia.ui.GSeparator;
import eu.elnovel.gaia.ui.GSplitPane;
import eu.elnovel.gaia.ui.GTabbedPane;
import eu.elnovel.gaia.ui.GTable;
import eu.elnovel.gaia.ui.GTextArea;
import eu.elnovel.gaia.ui.GTextField;
import eu.elnovel.gaia.ui.GToolBar;
import eu.elnovel.gaia.ui.GTree;
import eu.elnovel.gaia.ui.GTreeTable;
import eu.elnovel.gaia.ui.Tab;
import eu.elnovel.gaia.ui.button.ButtonGroup;
import eu.elnovel.gaia.ui.file.LoadFileFromClientHandler;
import eu.elnovel.gaia.ui.file.StoreFileToClientHandler;
import eu.elnovel.gaia.ui.list.ListItem;
import eu.elnovel.gaia.ui.list.ListLabelRenderer;
import eu.elnovel.gaia.ui.processor.Update;
import eu.elnovel.gaia.ui.table.BooleanRenderer;
import eu.elnovel.gaia.ui.table.DateRenderer;
import eu.elnovel.gaia.ui.table.DoubleRenderer;
import eu.elnovel.gaia.ui.table.IconRenderer;
import eu.elnovel.gaia.ui.table.TableCell;
import eu.elnovel.gaia.ui.table.TableColumn;
import eu.elnovel.gaia.ui.table.TableLabelRenderer;
import eu.elnovel.gaia.ui.table.TableRow;
import eu.elnovel.gaia.ui.tree.TreeNode;
import eu.elnovel.gaia.ui.treetable.TreeTableNode;
import eu.elnovel.gaia.util.Array;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class UiSwingClient extends SwingSupport<UiSwingClient> implements SwingComponent {
    /**
     * Each constructor call sets this, so it refers to the last client created.
     */
    private static UiSwingClient instance;
    /**
     * Built once in the constructor. It is sent as the Application-Id header on every request and
     * is also what getId returns.
     */
    private String applicationId;
    /**
     * Filled by registerComponentClass. Registering a name again replaces the earlier class.
     */
    private Map<String, Class<? extends SwingComponent>> componentClassByServerClassName = new HashMap<String, Class<? extends SwingComponent>>();
    /**
     * Holds the client components by the id of their support. putComponent and removeComponent
     * change it, and getComponent reads it.
     */
    private Map<String, SwingCachedObject> objectById = new HashMap<String, SwingCachedObject>();
    /**
     * The pending calls for the next round trip. getUpdates swaps in a fresh list each time.
     */
    private List<Update> updates = new ArrayList<Update>();
    /**
     * Sent as the Application-Class header. The second argument of main replaces it.
     */
    private String applicationClass = "eu.elnovel.hephaistos.app.Hephaistos";
    /**
     * The address every round trip posts to. The first argument of main replaces it.
     */
    private String serverUrl = "http://localhost:80";

    public UiSwingClient() {
        super(null);
        instance = this;
        long time = System.currentTimeMillis();
        // This text stays in the id when the local host cannot be resolved.
        String ip = "127.0.0.0";
        try {
            InetAddress address = InetAddress.getLocalHost();
            // InetAddress.toString gives host name and address joined by a slash, so the id looks
            // like Swing_<millis>_<host>/<address>.
            ip = address.toString();
        } catch(UnknownHostException e) {}
        applicationId = new StringBuilder("Swing_").append(Long.toString(time)).append("_").append(ip).toString();
        // The same text also goes to the support through setId. getId below still returns
        // applicationId directly.
        setId(applicationId);
        try {
            // If the system look and feel cannot be set, the failure is ignored and Swing keeps
            // its default.
            String plaf = UIManager.getSystemLookAndFeelClassName();
            UIManager.setLookAndFeel(plaf);
        } catch(Exception e) {}
        // Each server UI class name maps to its Swing counterpart. The two file handlers map
        // crosswise: the server's load-from-client handler is served by StoreFileToServer, and
        // store-to-client by LoadFileFromServer. Four table renderers share
        // SwingTableLabelRenderer.
        registerComponentClass(GAlert.class.getName(), Alert.class);
        registerComponentClass(GButton.class.getName(), ButtonComponent.class);
        registerComponentClass(GCheckBox.class.getName(), CheckBoxComponent.class);
        registerComponentClass(GComboBox.class.getName(), ComboBoxComponent.class);
        registerComponentClass(GDateField.class.getName(), DateFieldComponent.class);
        registerComponentClass(GFrame.class.getName(), FrameComponent.class);
        registerComponentClass(GDialog.class.getName(), DialogComponent.class);
        registerComponentClass(GLabel.class.getName(), LabelComponent.class);
        registerComponentClass(GList.class.getName(), ListComponent.class);
        registerComponentClass(GMenu.class.getName(), MenuComponent.class);
        registerComponentClass(GMenuBar.class.getName(), MenuBarComponent.class);
        registerComponentClass(GMenuItem.class.getName(), MenuItemComponent.class);
        registerComponentClass(GPanel.class.getName(), PanelComponent.class);
        registerComponentClass(GPasswordField.class.getName(), PasswordFieldComponent.class);
        registerComponentClass(GRadioButton.class.getName(), RadioButtonComponent.class);
        registerComponentClass(GScrollPane.class.getName(), ScrollPaneComponent.class);
        registerComponentClass(GSeparator.class.getName(), SeparatorComponent.class);
        registerComponentClass(GSplitPane.class.getName(), SplitPaneComponent.class);
        registerComponentClass(GTabbedPane.class.getName(), TabbedPaneComponent.class);
        registerComponentClass(GTable.class.getName(), TableComponent.class);
        registerComponentClass(GTextArea.class.getName(), TextAreaComponent.class);
        registerComponentClass(GTextField.class.getName(), TextFieldComponent.class);
        registerComponentClass(GToolBar.class.getName(), ToolBarComponent.class);
        registerComponentClass(GTree.class.getName(), TreeComponent.class);
        registerComponentClass(GTreeTable.class.getName(), TreeTableComponent.class);
        registerComponentClass(ButtonGroup.class.getName(), ButtonGroupComponent.class);
        registerComponentClass(ListItem.class.getName(), ListItemComponent.class);
        registerComponentClass(LoadFileFromClientHandler.class.getName(), StoreFileToServer.class);
        registerComponentClass(StoreFileToClientHandler.class.getName(), LoadFileFromServer.class);
        registerComponentClass(Tab.class.getName(), SwingTab.class);
        registerComponentClass(TableColumn.class.getName(), TableColumnComponent.class);
        registerComponentClass(TableRow.class.getName(), SwingTableRow.class);
        registerComponentClass(TableCell.class.getName(), SwingTableCell.class);
        registerComponentClass(TreeNode.class.getName(), TreeNodeComponent.class);
        registerComponentClass(TreeTableNode.class.getName(), TreeTableNodeComponent.class);
        registerComponentClass(BooleanRenderer.class.getName(), SwingTableCheckBoxRenderer.class);
        registerComponentClass(DateRenderer.class.getName(), SwingTableLabelRenderer.class);
        registerComponentClass(DoubleRenderer.class.getName(), SwingTableLabelRenderer.class);
        registerComponentClass(IconRenderer.class.getName(), SwingTableLabelRenderer.class);
        registerComponentClass(TableLabelRenderer.class.getName(), SwingTableLabelRenderer.class);
        registerComponentClass(ListLabelRenderer.class.getName(), SwingListLabelRenderer.class);
        // The name is written in full because the imported Swing TreeLabelRenderer already takes
        // the simple name.
        registerComponentClass(eu.elnovel.gaia.ui.tree.TreeLabelRenderer.class.getName(), TreeLabelRenderer.class);
    }

    /**
     * The client acts as its own support and its own Swing component.
     */
    public UiSwingClient getSupport() { return this; }

    public UiSwingClient getSwingComponent() { return this; }

    /**
     * The two file-transfer calls are handled here, and every other method name goes to the
     * inherited invoke. arguments[0] must be a handler of the matching Swing class, or the cast
     * throws ClassCastException.
     */
    public void invoke(String methodName, Object[] arguments) {
        if("loadFileFromClient".equals(methodName)) {
            StoreFileToServer handler = (StoreFileToServer) arguments[0];
            // The file chooser is shown only when the handler asks for it. Otherwise the handler's
            // current selection is set back on it unchanged.
            if(handler.isFileChooserRequired()) {
                handler.invokeFileChooser();
            } else {
                // TODO - file chooser is not required and file is selected
                List<File> selectedFiles = handler.getSelectedFiles();
                handler.setSelectedFiles(selectedFiles);
            }
        } else if("storeFileToClient".equals(methodName)) {
            LoadFileFromServer handler = (LoadFileFromServer) arguments[0];
            if(handler.isFileChooserRequired()) {
                handler.invokeFileChooser();
            } else {
                // TODO - file chooser is not required and file is selected
                List<File> selectedFiles = handler.getSelectedFiles();
                handler.setSelectedFiles(selectedFiles);
            }
        } else {
            super.invoke(methodName, arguments);
        }
    }

    public static UiSwingClient getInstance() { return instance; }


    /**
     * Being final, the id of this client is always the application id.
     */
    public final String getId() { return getApplicationId(); }
    
    public String getApplicationId() { return applicationId; }
    
    public String getApplicationClass() { return applicationClass; }
    
    public void setApplicationClass(String applicationClass) { this.applicationClass = applicationClass; }

    public void setServerUrl(String serverUrl) { this.serverUrl = serverUrl; }

    public void registerComponentClass(String serverComponentClassName, Class<? extends SwingComponent> widgetClass) {
        componentClassByServerClassName.put(serverComponentClassName, widgetClass);
    }

    /**
     * Returns null for a server class name that was never registered.
     */
    public Class<? extends SwingComponent> getComponentClass(String serverComponentClassName) {
        return componentClassByServerClassName.get(serverComponentClassName);
    }

    /**
     * Returns null for an unknown id. An entry whose get yields null is dropped from the map and
     * reported on standard output.
     */
    public SwingComponent getComponent(String id) {
        SwingComponent component = null;
        SwingCachedObject cached = objectById.get(id);
        if(cached != null) {
            component = cached.get();
            if(component == null) {
                objectById.remove(id);
                System.out.println("UiSwingClient.getComponent: id = " + id + " removed by GC");
            }
        }
        return component;
    }

    /**
     * A component with an id already in the map replaces the earlier entry.
     */
    public void putComponent(SwingComponent component) {
        String id = component.getSupport().getId();
        objectById.put(id, new SwingCachedObject(component));
    }

    public void removeComponent(SwingComponent component) {
        String id = component.getSupport().getId();
        objectById.remove(id);
    }

    /**
     * The id comes from the component's support, or from the support itself; a support is also
     * replaced by its component, so queued updates hold the component. Other objects keep the
     * empty id and pass the null check. With replace set, a queued update for the same object,
     * method name and argument length gets the new arguments instead of a second entry. For
     * example, two one-argument setText calls before a round trip leave one update carrying the
     * later text. A different argument length appends.
     */
    synchronized void addUpdate(Object object, String methodName, Object[] arguments, boolean replace) {
        String id = "";
        if(object instanceof SwingComponent) {
            id = ((SwingComponent) object).getSupport().getId();
        } else if(object instanceof SwingSupport) {
            id = ((SwingSupport) object).getId();
            object = ((SwingSupport) object).getSwingComponent();
        }
        if(id == null) {
            throw new RuntimeException(new StringBuilder("Cannot send to server object with id = null (").append(object.getClass().getName()).append(")").toString());
        }
        if(replace && updates != null) {
            for(Update u: updates) {
                if(u.getObject() == object && u.getMethodName().equals(methodName)) {
                    int thisLength = Array.getLength(arguments);
                    int storedLength = Array.getLength(u.getArguments());
                    if(thisLength == storedLength) {
                        u.setArguments(arguments);
                        return;
                    }
                }
            }
        }
        Update update = new Update(object, methodName, arguments);
        updates.add(update);
    }

    /**
     * Hands out the queued list and starts a new one under the same lock as addUpdate, so no
     * update is lost or sent twice.
     */
    private synchronized List<Update> getUpdates() {
        List<Update> result = updates;
        updates = new ArrayList<Update>();
        return result;
    }

    /**
     * Runs one round trip on a new thread. The calling thread keeps checking the Talk's volatile
     * flag until run clears it.
     */
    public void talkToServer() {
        Talk talk = new Talk();
        Thread t = new Thread(talk);
        t.start();
        // busy-wait until the server round trip has finished
        while(talk.isRunning()) {
            
        }
        // Builds one "id - class name" line per cached component and sorts the lines by id.
        List<String> list = new ArrayList<String>();
        for(String key: objectById.keySet()) {
            SwingCachedObject cached = objectById.get(key);
            list.add(new StringBuilder(String.valueOf(key)).append(" - ").append(cached.get().getClass().getName()).toString());
        }
        Collections.sort(list);
        for(String s: list) {
        }
    }

    /**
     * Only String keys containing a dot, with Color, Font, Number, String, Boolean or Insets
     * values, are queued. For example, Button.font is kept and a key without a dot is skipped.
     * replace is false, so each value becomes its own update. The sorted keys are printed before
     * the first round trip.
     */
    public void start() {
        List<String> list = new ArrayList<String>();
        UIDefaults map = UIManager.getDefaults();
        Enumeration<Object> keyEnum = map.keys();
        while(keyEnum.hasMoreElements()) {
            Object keyObj = keyEnum.nextElement();
            if(!(keyObj instanceof String)) {
                continue;
            }
            String key = (String) keyObj;
            if(key.indexOf('.') < 0) {
                continue;
            }
            Object value = map.get(key);
            if(!(value instanceof Color) &&
                !(value instanceof Font) &&
                !(value instanceof Number) &&
                !(value instanceof String) &&
                !(value instanceof Boolean) &&
                !(value instanceof Insets)
            ) {
                continue;
            }
            addUpdate(this, "setUiParameter", new Object[] {key, value}, false);
            list.add(key);
            // Table values are also sent under TreeTable names, and TextField values under
            // DateField names. Table.font, for example, is queued twice: once as itself and once
            // as TreeTable.font.
            if("Table.background".equals(key)) {
                addUpdate(this, "setUiParameter", new Object[] {"TreeTable.background", value}, false);
            } else if("Table.foreground".equals(key)) {
                addUpdate(this, "setUiParameter", new Object[] {"TreeTable.foreground", value}, false);
            } else if("Table.selectionBackground".equals(key)) {
                addUpdate(this, "setUiParameter", new Object[] {"TreeTable.selectionBackground", value}, false);
            } else if("Table.selectionForeground".equals(key)) {
                addUpdate(this, "setUiParameter", new Object[] {"TreeTable.selectionForeground", value}, false);
            } else if("Table.font".equals(key)) {
                addUpdate(this, "setUiParameter", new Object[] {"TreeTable.font", value}, false);
            } else if("TextField.background".equals(key)) {
                addUpdate(this, "setUiParameter", new Object[] {"DateField.background", value}, false);
            } else if("TextField.foreground".equals(key)) {
                addUpdate(this, "setUiParameter", new Object[] {"DateField.foreground", value}, false);
            } else if("TextField.selectionBackground".equals(key)) {
                addUpdate(this, "setUiParameter", new Object[] {"DateField.selectionBackground", value}, false);
            } else if("TextField.selectionForeground".equals(key)) {
                addUpdate(this, "setUiParameter", new Object[] {"DateField.selectionForeground", value}, false);
            } else if("TextField.font".equals(key)) {
                addUpdate(this, "setUiParameter", new Object[] {"DateField.font", value}, false);
            }
        }
        Collections.sort(list);
        for(String key: list) {
            System.out.println(new StringBuilder(key).append(" : ").append(map.get(key)).toString());
        }
        talkToServer();
    }

    public void stop() {}

    /**
     * Performs one request and response exchange. isRunning is volatile so that the polling thread
     * in talkToServer sees run clear it.
     */
    private class Talk implements Runnable {
        private volatile boolean isRunning = true;

        public Talk() {}

        public boolean isRunning() { return isRunning;}

        public void run() {
            // The updates are encoded in memory as UTF-8 XML first, because the byte count is
            // needed for the Content-Length header.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            OutputStreamWriter osw = null;
            try {
                osw = new OutputStreamWriter(bos, "UTF-8");
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
            PrintWriter pw = new PrintWriter(osw);
            XmlWriter xmlWriter = new XmlWriter(pw);
            SwingEncoder encoder = new SwingEncoder(xmlWriter);
            // Takes the whole queue now. Updates added while this round trip runs stay for the
            // next one.
            List<Update> updates = getUpdates();
            encoder.encodeUpdates(updates);
            byte[] data = bos.toByteArray();
            logToFile("out", data);
            HttpURLConnection conn = null;
            try {
                URL url = new URL(serverUrl);
                conn = (HttpURLConnection) url.openConnection();
                // The headers tell the server the content type, the client's application id and
                // the application class to run.
                conn.setRequestMethod("POST");
                conn.addRequestProperty("Content-Length", new StringBuilder().append(data.length).toString());
                conn.addRequestProperty("Content-Type", "application/gaia");
                conn.addRequestProperty("Application-Id", applicationId);
                conn.addRequestProperty("Application-Class", applicationClass);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setAllowUserInteraction(false);
                conn.connect();
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.flush();
                out.close();
                // Any code other than 200 throws. The catch below prints it and the reply is not
                // decoded.
                int responseCode = conn.getResponseCode();
                if(responseCode != 200) {
                    throw new RuntimeException(new StringBuilder("Response code = ").append(responseCode).toString());
                }
                // The whole reply is read into memory so it can be logged before SwingDecoder
                // reads a copy of it.
                InputStream input = conn.getInputStream();
                ByteArrayOutputStream received = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                while(true) {
                    int count = input.read(buffer);
                    if(count == -1) {
                        break;
                    }
                    received.write(buffer, 0, count);
                }
                byte[] array = received.toByteArray();
                logToFile("in", array);
                input = new ByteArrayInputStream(array);
                SwingDecoder decoder = new SwingDecoder();
                decoder.read(input);
             } catch(Exception e) {
                e.printStackTrace();
            } finally {
                if(conn != null) {
                    conn.disconnect();
                }
            }
            
            isRunning = false;
        }
        
        /**
         * Writes the bytes to a file named from the current milliseconds and the type, in or out.
         * The printed message joins type with "put" to read input or output. Any write failure
         * prints one line and is otherwise ignored.
         */
        private void logToFile(String type, byte[] array) {
            StringBuilder sb = new StringBuilder();
            sb.append("d:/pokus/comm/client_");
            sb.append(System.currentTimeMillis());
            sb.append("_");
            sb.append(type);
            sb.append(".log");
            String fileName = sb.toString();
            System.out.println(new StringBuilder("Logging ").append(type).append("put stream to ").append(fileName).toString());
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(fileName);
                fos.write(array);
                fos.flush();
            } catch(Exception e) {
                System.out.println("Exception while logging");
            } finally {
                if(fos != null) {
                    try {
                        fos.close();
                    } catch(Throwable t) {}
                }
            }
        }
    }

    /**
     * Wraps a component for objectById. get returns the component that was passed to the
     * constructor.
     */
    private class SwingCachedObject {
        public String id;
        public SwingComponent component;

        public SwingCachedObject(SwingComponent component) {
            this.component = component;
        }

        public SwingComponent get() {
            return component;
        }
    }

    /**
     * The first optional argument replaces the server URL and the second the application class.
     * start then makes the first round trip.
     */
    public static void main(String arg[]) {
        UiSwingClient client = new UiSwingClient();
        // optional arguments: server URL, application class
        if(arg.length > 0) {
            client.setServerUrl(arg[0]);
        }
        if(arg.length > 1) {
            client.setApplicationClass(arg[1]);
        }
        client.start();
    }
}
