/*
 * Runs a Swing desktop client that builds its main window from an XML description, sends user
 * actions to a server and turns each server response into changes on screen. The constructor
 * builds and shows the frame, actionPerformed filters actions while the login form is up,
 * createApplicationRequest attaches whatever the user has selected, and talkToServer turns a
 * failed call into a connection-error form. processApplicationResponse then dispatches on the
 * response instruction: it replaces the single form in the central panel, opens modal dialogs,
 * refreshes the Gantt or hierarchy data, or shuts the program down. buildForm loads a form XML and
 * applies server parameters (disabled and hidden components, title, list items, validation errors,
 * bound data). The formBuilder, formId and dialogs fields are shared across these calls and decide
 * which builder counts as current.
 */
package eu.elnovel.hephaistos.client;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.swing.GlassPane;
import eu.elnovel.gaia.swing.JDateField;
import eu.elnovel.gaia.swing.JZebraTable;
import eu.elnovel.gaia.swing.builder.ComboBoxBuilder;
import eu.elnovel.gaia.swing.builder.ComponentBuilder;
import eu.elnovel.gaia.swing.builder.ListModelBuilder;
import eu.elnovel.gaia.swing.builder.SwingBuilder;
import eu.elnovel.gaia.swing.builder.SwingBuilderFactory;
import eu.elnovel.gaia.swing.builder.TableBoundModel;
import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;
import eu.elnovel.gaia.util.Language;
import eu.elnovel.gaia.util.ObjectBuilder;
import eu.elnovel.gaia.util.Streams;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.gaia.validation.ValidationError;
import eu.elnovel.gaia.validation.ValidationResult;
import eu.elnovel.hephaistos.client.action.ExitAction;
import eu.elnovel.hephaistos.client.form.FormLabelBuilder;
import eu.elnovel.hephaistos.client.form.FormTitleBuilder;
import eu.elnovel.hephaistos.client.form.FormView;
import eu.elnovel.hephaistos.client.form.FormViewBuilder;
import eu.elnovel.hephaistos.client.form.HephaistosForm;
import eu.elnovel.hephaistos.client.form.HephaistosFormBuilder;
import eu.elnovel.hephaistos.client.form.HephaistosView;
import eu.elnovel.hephaistos.client.form.HephaistosViewBuilder;
import eu.elnovel.hephaistos.client.form.Tab;
import eu.elnovel.hephaistos.client.launcher.Main;
import eu.elnovel.hephaistos.client.tree.NavigationTree;
import eu.elnovel.hephaistos.project.gantt.ClientGanttValueObjects;
import eu.elnovel.hephaistos.project.gantt.GanttActionBuilder;
import eu.elnovel.hephaistos.project.gantt.GanttEditAction;
import eu.elnovel.hephaistos.project.gantt.GanttForm;
import eu.elnovel.hephaistos.project.gantt.GanttFormBuilder;
import eu.elnovel.hephaistos.project.gantt.GanttValueObject;
import eu.elnovel.hephaistos.project.gantt.GanttValueObjects;
import eu.elnovel.hephaistos.project.gantt.TaskHierarchyAction;
import eu.elnovel.hephaistos.project.gantt.TaskHierarchyForm;
import eu.elnovel.hephaistos.project.gantt.TaskHierarchyFormBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

/**
 * Client entry point and response dispatcher; every UI change driven by the server passes through
 * processApplicationResponse on this instance.
 */
public class HephaistosSwingClient extends SwingClient implements HephaistosConstants {

  /**
   * Holds the builders of the main frame XML; buildForm also looks up the "createNewProject"
   * action here, and getCurrentBuilder falls back to its root builder.
   */
  private SwingBuilderFactory applicationBuilderFactory;
  private JFrame applicationFrame;
  private NavigationTree navigationTree;
  private JPanel formPanel;
  /**
   * Path of the most recently built or reopened form; buildForm sets it for dialogs too, so an
   * open dialog also changes what isLoginRunning reports.
   */
  private String formId;
  /**
   * Builder of the form shown in formPanel; only the openServerTab and reopen instructions replace
   * it, while opening a dialog leaves it unchanged.
   */
  private SwingBuilder<?> formBuilder;
  private JTabbedPane tabbedPane;
  /**
   * Tabs registered through addTab; getCurrentTab and getTab search this list, not the tabbed
   * pane.
   */
  private List<Tab> tabs = new ArrayList<Tab>();
  /**
   * Stack of builders of open dialogs, with the front dialog last; entries are removed by
   * closeFrontDialog or by each dialog's windowClosed listener.
   */
  private List<SwingBuilder<?>> dialogs = new ArrayList<SwingBuilder<?>>();

  public HephaistosSwingClient() {

    InputStream is = Streams.getInputStream("eu/elnovel/hephaistos/client/HephaistosFrame.xml");
    applicationBuilderFactory = new SwingBuilderFactory();
    applicationBuilderFactory.setResourceBundle("eu.elnovel.hephaistos.client.HephaistosFrame");
    applicationBuilderFactory.build(is);
    // The ids "MainFrame", "navigationTree", "formPanel" and "exitApplication" must exist in the
    // frame XML with these types, otherwise the casts here fail during construction.
    applicationFrame = (JFrame) applicationBuilderFactory.getBuilder("MainFrame").getObject();
    navigationTree = (NavigationTree) applicationBuilderFactory.getBuilder("navigationTree").getObject();
    formPanel = (JPanel) applicationBuilderFactory.getBuilder("formPanel").getObject();

    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    applicationFrame.setGlassPane(new HGlassPane());
    // The frame takes three quarters of the screen in each direction, e.g. 1920x1080 gives
    // 1440x810.
    applicationFrame.setSize(3 * screen.width / 4, 3 * screen.height / 4);
    // Closing the window does nothing by default, so the window close is left to the ExitAction
    // registered as a window listener on the next line.
    applicationFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    applicationFrame.addWindowListener((ExitAction)applicationBuilderFactory.getBuilder("exitApplication").getObject());

    // Centering is done after setSize, so it uses the final frame size.
    applicationFrame.setLocationRelativeTo(null);
    applicationFrame.setVisible(true);
  }

  public JFrame getFrame() {
    return applicationFrame;
  }

  public NavigationTree getNavigationTree() {
    return navigationTree;
  }

  /**
   * Each call returns a fresh factory with the custom XML tags mapped to their builder classes, so
   * getBuilder lookups in buildForm only see the ids of that one form.
   */
  public SwingBuilderFactory getNewBuilderFactory() {
    SwingBuilderFactory factory = new SwingBuilderFactory();
    factory.registerBuilderClass("hform", HephaistosFormBuilder.class);
    factory.registerBuilderClass("hlabel", FormLabelBuilder.class);
    factory.registerBuilderClass("htitle", FormTitleBuilder.class);
    factory.registerBuilderClass("hview", HephaistosViewBuilder.class);

    factory.registerBuilderClass("hgantt", GanttFormBuilder.class);
    factory.registerBuilderClass("hhierarchy", TaskHierarchyFormBuilder.class);
    factory.registerBuilderClass("gaction", GanttActionBuilder.class);

    return factory;
  }

  /**
   * Picks the builder the user is working in: the front dialog first, then the form in the main
   * panel, then the main frame's root builder; the result is cast to ComponentBuilder without
   * checking.
   */
  public ComponentBuilder<?> getCurrentBuilder() {
    int size = dialogs.size();
    if (size > 0) {
      return (ComponentBuilder<?>) dialogs.get(size-1);
    }
    if (formBuilder != null) {
      return (ComponentBuilder<?>) formBuilder;
    }
    return (ComponentBuilder<?>) applicationBuilderFactory.getRootBuilder();
  }

  /**
   * Walks up from the front dialog's content to the first RootPaneContainer ancestor, normally the
   * JDialog; returns null if no such ancestor exists, and the main frame when no dialog is open.
   */
  protected RootPaneContainer getCurrentWindow() {
    RootPaneContainer window = null;
    Container container = null;
    int size = dialogs.size();
    if (size > 0) {
      container = (Container) dialogs.get(size-1).getObject();
      while (container != null) {
        if (container instanceof RootPaneContainer) {
          window = (RootPaneContainer) container;
          break;
        } else {
          container = container.getParent();
        }
      }
    }
    else {
      window = applicationFrame;
    }
    return window;
  }

  /**
   * Login is detected only by comparing formId with the login form path.
   */
  public boolean isLoginRunning() {
    return "eu/elnovel/hephaistos/client/form/LoginForm.xml".equals(formId);
  }


  /**
   * While the login form is shown, only the "ok" and "cancel" commands reach the server; any other
   * action is dropped without notice.
   */
  public void actionPerformed(SwingClientAction action) {

    if (isLoginRunning()) {
      // Allow only Log on and Exit buttons
      String command = action.getActionCommand();
      // The startup action sent from main passes through the else branch, because formId is still
      // null before the first form is built.
      if ("ok".equals(command) || "cancel".equals(command)) {
        super.actionPerformed(action);
      }
    } else {
      super.actionPerformed(action);
    }
  }

  /**
   * Adds a "selectedObject" parameter taken from the current builder's component. The branch order
   * matters: a view sends its single selected row, a form sends a list of the rows selected in all
   * nested tables, a lazy Gantt load sends the requested node id, and Gantt or hierarchy forms
   * send their selected task or object.
   */
  protected ApplicationRequest createApplicationRequest(SwingClientAction action) {
    ApplicationRequest request = super.createApplicationRequest(action);
    // Find and collect selected table rows
    Object selectedObject;
    ComponentBuilder<?> builder = getCurrentBuilder();
    if (builder != null) {
      Component component = (Component) builder.getObject();
      if (component instanceof HephaistosView) {
        JTable table = ((HephaistosView) component).getTable();
        // getSelectedRow returns -1 when nothing is selected, in which case no parameter is added.
        int row = table.getSelectedRow();
        if (row >= 0) {
          // The table model is assumed to be a TableBoundModel, which maps the row index back to
          // the bound object.
          TableBoundModel model = (TableBoundModel) table.getModel();
          selectedObject = model.getRowObject(row);
          request.addParameter("selectedObject", selectedObject);
        }
      }
      else if (component instanceof HephaistosForm) {
        List<Object> selectedObjects = new ArrayList<Object>();
        collectSelectedObjects(component, selectedObjects);
        // With nothing selected the parameter is omitted; otherwise the value is the list itself,
        // even for a single row, while the other branches add a single object.
        if (!selectedObjects.isEmpty()) {
          request.addParameter("selectedObject", selectedObjects);
        }
      }
      else if ("loadLazyGanttNode".equals(request.getAction())) {
        // Assumes the client-side GanttValueObjects singleton is a ClientGanttValueObjects; the id
        // it returns is sent as is.
        ClientGanttValueObjects cache = (ClientGanttValueObjects) GanttValueObjects.getInstance();
        Long id = cache.getRequestedId();
        request.addParameter("selectedObject", id);
      }
      else if (component instanceof GanttForm) {
        selectedObject = GanttEditAction.getInstance().getSelectedTask();
        // The selected task is added without a null check.
        request.addParameter("selectedObject", selectedObject);
      }
      else if (component instanceof TaskHierarchyForm && action instanceof TaskHierarchyAction) {
        selectedObject = ((TaskHierarchyAction)action).getSelectedObject();
        request.addParameter("selectedObject", selectedObject);
      }
    }
    return request;
  }

  /**
   * Depth-first search: a table adds the bound objects of all its selected rows and ends that
   * branch, a scroll pane continues with its viewport view, and any other container recurses into
   * its children. Objects are collected in component order, then in selected-row order.
   */
  private void collectSelectedObjects(Component component, List<Object> selectedObjects) {

    if (component instanceof JTable) {
      int[] rows = ((JTable) component).getSelectedRows();
      // Swing returns an empty array when no rows are selected, so the loop adds nothing in that
      // case.
      if (rows != null) {
        TableBoundModel model = (TableBoundModel) ((JTable)component).getModel();
          for (int i=0; i<rows.length; i++) {
          Object selectedObject = model.getRowObject(rows[i]);
          selectedObjects.add(selectedObject);
        }
        return;
      }
    }
    else if (component instanceof JScrollPane) {
      // JScrollPane is itself a Container, so this branch must come before the generic one; that
      // way only the viewport view is searched and the scroll bars are skipped. A null view falls
      // through every instanceof test and adds nothing.
      collectSelectedObjects(((JScrollPane)component).getViewport().getView(), selectedObjects);
    }
    else if (component instanceof Container) {
      Component[] components = ((Container) component).getComponents();
      if (components != null) {
        for (Component c : components) {
          collectSelectedObjects(c, selectedObjects);
        }
      }
    }
  }

  /**
   * Any exception from the server call is replaced by a synthetic response that opens the
   * connection-error form in the main panel, so processApplicationResponse still runs and the user
   * sees a form instead of a stack trace.
   */
  protected ApplicationResponse talkToServer(ApplicationRequest request) {
    ApplicationResponse response = null;
    try {
      response = super.talkToServer(request);
    } catch (Exception e) {
      response = new ApplicationResponse();
      response.setInstruction("openServerTab");
      response.setFormId("eu/elnovel/hephaistos/client/form/ConnectionErrorForm.xml");
    }
    return response;
  }
  
  /**
   * Dispatches on the response instruction string; a null or "<null>" instruction counts as the
   * end of the session, and any unknown instruction throws a RuntimeException.
   */
  protected void processApplicationResponse(ApplicationResponse response, SwingClientAction action) {

    String instruction = response.getInstruction();

    if ("openServerTab".equals(instruction)) {
      // Close all pending dialogs
      while (!dialogs.isEmpty()) {
        closeFrontDialog();
      }
      // buildForm also updates formId, so isLoginRunning reflects the new form from here on.
      formBuilder = buildForm(response);
      formPanel.removeAll();
      // removeAll followed by add keeps exactly one form in the panel; revalidate and repaint are
      // needed because the children change after the panel is already on screen.
      formPanel.add(((Component)formBuilder.getObject()));
      formPanel.revalidate();
      formPanel.repaint();
      // Only forms built by HephaistosFormBuilder are scrolled back to the top; the default button
      // of the frame is then reset to the new form's button.
      if (formBuilder instanceof HephaistosFormBuilder) {
        ((HephaistosFormBuilder)formBuilder).scrollToTop();
      }
      // Re-set default button!
      setDefaultButton(formBuilder, applicationFrame);
    } else if ("openDialog".equals(instruction)) {
      // Create dialog
      final SwingBuilder<?> builder = buildForm(response);
      // The builder is pushed before the dialog appears, so getCurrentBuilder and
      // createApplicationRequest treat actions in the dialog as belonging to it.
      dialogs.add(builder);
      final JDialog dialog = new JDialog(applicationFrame);
      // Removes the builder when the user closes the dialog; when closeFrontDialog has already
      // removed it, List.remove simply finds nothing.
      dialog.addWindowListener(new WindowAdapter() {
        public void windowClosed(WindowEvent e) {
          dialogs.remove(builder);
        }
      });
      dialog.getContentPane().add((Component) builder.getObject());
      // A modal dialog's setVisible(true) blocks until the dialog closes, which is why showing it
      // is deferred with invokeLater below and this method can return first.
      dialog.setModal(true);
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      dialog.setGlassPane(new GlassPane());
      dialog.pack();
      // The packed size is raised to at least 400 in each direction, e.g. a packed 320x500 dialog
      // becomes 400x500.
      Dimension size = dialog.getSize();
      if (size.width < 400) {
        size.width = 400;
      }
      if (size.height < 400) {
        size.height = 400;
      }
      dialog.setSize(size);
      dialog.setLocationRelativeTo(applicationFrame);
      setDefaultButton(builder, dialog);
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          dialog.setVisible(true);
        }
      });
    }
    else if ("reopenHierarchyTab".equals(instruction)) {
      // Close all pending dialogs
      while (!dialogs.isEmpty()) {
        closeFrontDialog();
      }

      // The hierarchy form is not rebuilt from XML; the singleton builder's model is updated with
      // the response data, and formId is taken from the response so the login check stays correct.
      @SuppressWarnings("unchecked") 
      List<GanttValueObject> objects = (List<GanttValueObject>) response.getData();
      TaskHierarchyFormBuilder.getInstance().getModel().update(objects);
      formBuilder = TaskHierarchyFormBuilder.getInstance();
      formId = response.getFormId();
      formPanel.removeAll();
      formPanel.add((Component) formBuilder.getObject());
      setDefaultButton(formBuilder, applicationFrame);
      formPanel.revalidate();
      formPanel.repaint();

    }
    else if ("reopenGanttTab".equals(instruction)) {
      // Close all pending dialogs
      while (!dialogs.isEmpty()) {
        closeFrontDialog();
      }

      // The Gantt singleton is reused; the cache update is bracketed by setUpdateMode(true) and
      // setUpdateMode(false) on the Gantt model, and the pair should stay together if this block
      // changes.
      formBuilder = (SwingBuilder<?>) GanttFormBuilder.getInstance();
      GanttFormBuilder.getInstance().getObject().getGantt().getModel().setUpdateMode(true);

      @SuppressWarnings("unchecked")
      List<GanttValueObject> objects = (List<GanttValueObject>) response.getData();
      GanttFormBuilder.getInstance().getCache().update(objects);
      GanttFormBuilder.getInstance().getObject().getGantt().getModel().setUpdateMode(false);

      this.formId = response.getFormId();
      formPanel.removeAll();
      formPanel.add((Component) formBuilder.getObject());
      setDefaultButton(formBuilder, applicationFrame);
      formPanel.revalidate();
      formPanel.repaint();

    }
    else if ("updateProjectsNodes".equals(instruction)) {
      // Refreshes the project nodes of the navigation tree, then, if the response also names a
      // real form (not null and not "<null>"), rewrites the instruction to openServerTab and
      // recurses once to show it; that branch never recurses, so the recursion ends there.
      List<ValueObject> projects = (List<ValueObject>) response.getData();
      getNavigationTree().updateProjectNodes(projects);
      String formId = response.getFormId();
      if (formId != null && !"<null>".equals(formId)) {
        response.setInstruction("openServerTab");
        processApplicationResponse(response, action);
      }
    }
    else if ("loadLazyGanttNode".equals(instruction)) {
      // Close all pending dialogs
      while (!dialogs.isEmpty()) {
        closeFrontDialog();
      }
      // The loaded nodes go to the hierarchy model when the hierarchy form is current, and
      // otherwise to the Gantt cache with the same update-mode bracket as above.
      @SuppressWarnings("unchecked")
      List<GanttValueObject> objects = (List<GanttValueObject>) response.getData();
      if (formBuilder instanceof TaskHierarchyFormBuilder) {
        TaskHierarchyFormBuilder.getInstance().getModel().update(objects);
        // The component is only revalidated once the singleton builder has produced it.
        if (TaskHierarchyFormBuilder.getInstance().getObject() != null) {
          TaskHierarchyFormBuilder.getInstance().getObject().revalidate();
          TaskHierarchyFormBuilder.getInstance().getObject().repaint();
        }
      }
      else {
        GanttFormBuilder.getInstance().getModel().setUpdateMode(true);
        GanttFormBuilder.getInstance().getCache().update(objects);
        GanttFormBuilder.getInstance().getModel().setUpdateMode(false);
      }
    }
    else if ("closeApplication".equals(instruction) || "<null>".equals(instruction)|| instruction == null) {
      // If there was a stored form => let's display it anyway
      String formId = null;
      if (!"<null>".equals(instruction) && instruction != null) {
        if (action != null) {
          String actionCommand = action.getActionCommand();
          if (!"closeApplication".equals(actionCommand)) {
            formId = response.getFormId();
          }
        }
        else {
          formId = response.getFormId();
        }
      }
      else {
        // No instruction => display the application finished form
        formId = "eu/elnovel/hephaistos/client/form/AppFinishedForm.xml";
        response.setFormId(formId);
      }
      // The form is shown through the openServerTab branch, then a separate thread waits 5000 ms
      // before calling System.exit, so the user sees the final form for about five seconds.
      if (formId != null && !"<null>".equals(formId)) {
        response.setInstruction("openServerTab");
        processApplicationResponse(response, action);
        // Start closing thread
        new Thread(new Runnable() {
          public void run() {
            try {
              // An interrupted sleep is ignored and the exit still happens.
              Thread.sleep(5000);
            } catch (Exception e) {
            }
            System.exit(0);
          }
        }).start();
      } else {
        // Close straight away
        System.exit(0);
      }
    } else {
      throw new RuntimeException("Unsupported instruction: " + instruction);
    }
  }

  // Re-set default button for both form and dialog!
  private void setDefaultButton(ObjectBuilder<?> builder, RootPaneContainer window) {
    if (builder instanceof FormViewBuilder) {
      FormViewBuilder<?> formViewBuilder = (FormViewBuilder<?>) builder;
      FormView formView = (FormView) formViewBuilder.getObject();
      JButton defaultButton = formView.getDefaultButton();
      window.getRootPane().setDefaultButton(defaultButton);
    }
  }


  /**
   * Alternative response handler built around tabs: for "openTab" it builds the form with its
   * bundle, binds the data, and registers a FormView component as a new Tab through addTab; other
   * instructions build nothing.
   */
  protected void processApplicationResponseX(ApplicationResponse response, SwingClientAction action) {

    SwingBuilder<?> builder = null;
    SwingBuilderFactory factory = null;

    String instruction = response.getInstruction();

    if ("openTab".equals(instruction) || "openDialog".equals(instruction)) {
      // Create builder factory
      factory = getNewBuilderFactory();

      // Find resource bundle - it has a name of form xml file
      String formId = response.getFormId();
      // Same bundle-name derivation as in buildForm: strip ".xml", then turn both kinds of slash
      // into dots.
      String messagesId = formId;
      if (messagesId.endsWith(".xml")) {
        messagesId = messagesId.substring(0, messagesId.length()-".xml".length());
      }
      messagesId = messagesId.replace('/','.');
      messagesId = messagesId.replace('\\','.');
      factory.setResourceBundle(messagesId);

      // Load form definition
      InputStream is = Streams.getInputStream(formId);
      builder = (SwingBuilder<?>) factory.build(is);
      builder.setBoundData(response.getData(), null);
      Component component = (Component) builder.getObject();
      if ("openTab".equals(instruction)) {
        int size = dialogs.size();
        if (component instanceof FormView) {
          FormView formView = (FormView) component;
          Tab tab = new Tab();
          tab.setBuilder((FormViewBuilder<?>) builder);
          tab.setComponent(formView);
          tab.setTitle(formView.getTitle());
          addTab(tab);
        }
      }
      else if ("openDialog".equals(instruction)) {

      }
    }
  }

  /**
   * Pops the front builder, then climbs the component parents to its JDialog, hides it and
   * disposes of it. The builder is removed even if no JDialog ancestor is found. Disposing fires
   * windowClosed, whose listener's remove then finds nothing.
   */
  private void closeFrontDialog() {
    int dialogCount = dialogs.size();
    if (dialogCount > 0) {
      SwingBuilder<?> fb = dialogs.remove(dialogCount-1);
      Component c = (Component) fb.getObject();
      while (c != null) {
        if (c instanceof JDialog) {
          ((JDialog)c).setVisible(false);
          ((JDialog)c).dispose();
          break;
        }
        c = c.getParent();
      }
    }
  }

  /**
   * Builds a form in a fixed order: a new factory and bundle, the XML build, disabled and hidden
   * components, action buttons, the title, list model items, validation errors, frame-level
   * parameters, and finally data binding. Sets the formId field as a side effect, for dialogs as
   * well.
   */
  public SwingBuilder<?> buildForm(ApplicationResponse response) {

    // Create builder factory
    SwingBuilderFactory factory = getNewBuilderFactory();

    // Find resource bundle - it has a name of form xml file
    formId = response.getFormId();
    // The bundle name follows the form path, e.g.
    // "eu/elnovel/hephaistos/client/form/LoginForm.xml" becomes
    // "eu.elnovel.hephaistos.client.form.LoginForm"; messagesId is reused later for validation
    // texts.
    String messagesId = formId;
    if (messagesId.endsWith(".xml")) {
      messagesId = messagesId.substring(0, messagesId.length()-".xml".length());
    }
    messagesId = messagesId.replace('/','.');
    messagesId = messagesId.replace('\\','.');
    factory.setResourceBundle(messagesId);

    // Load form definition
    InputStream is = Streams.getInputStream(formId);
    // The root element of every form XML must produce a FormViewBuilder, otherwise this cast
    // fails.
    FormViewBuilder<?> builder = (FormViewBuilder<?>) factory.build(is);
    // Disable components 
    List<String> disabled = (List<String>) response.getParameter("disabledComponents");
    if (disabled != null && !disabled.isEmpty()) {
      ObjectBuilder<?> objBuilder;
      for (String id : disabled) {
        objBuilder = null;
        // An id that is unknown to this form's factory is reported on standard output and skipped
        // instead of aborting the build.
        try {
          objBuilder = factory.getBuilder(id);
        } catch (Exception e) {
          System.out.println("Client: cannot find component with id = " + id + " in form " + formId + ". Server requires to disable it.");
        }
        if (objBuilder != null) {
          Object obj = objBuilder.getObject();
          // Text components and date fields are made read-only rather than disabled; these checks
          // come before the generic Component branch, and actions are disabled instead.
          if (obj instanceof JTextComponent) {
            ((JTextComponent)obj).setEditable(false);
          }
          else if (obj instanceof JDateField) {
            ((JDateField)obj).setEditable(false);
          }
          else if (obj instanceof Component) {
            ((Component)obj).setEnabled(false);
          }
          else if (obj instanceof Action) {
            ((Action)obj).setEnabled(false);
          }
        }
      }
    }
    // Hide components
    List<String> hidden = (List<String>) response.getParameter("hiddenComponents");
    if (hidden != null && !hidden.isEmpty()) {
      ObjectBuilder<?> objBuilder;
      for (String id : hidden) {
        objBuilder = null;
        try {
          objBuilder = factory.getBuilder(id);
        } catch (Exception e) {
          System.out.println("Client: cannot find component with id = " + id + " in form " + formId + ". Server requires to hide it.");
        }
        if (objBuilder != null) {
          Object obj = objBuilder.getObject();
          // Components are hidden; a table column is hidden through its parent JZebraTable; an
          // action is only disabled here, and its button is left out later when the buttons are
          // collected.
          if (obj instanceof Component) {
            ((Component)obj).setVisible(false);
          }
          else if (obj instanceof TableColumn) {
            ObjectBuilder parentBuilder = objBuilder.getParent();
            Object parent = parentBuilder.getObject();
            if (parent instanceof JZebraTable) {
              JZebraTable table = (JZebraTable)parent;
              TableColumn column = (TableColumn) obj;
              table.setColumnVisible(column, false);
            }
          }
          else if (obj instanceof Action) {
            ((Action)obj).setEnabled(false);
          }
        }
      }
    }
    FormView component = (FormView) builder.getObject();

    // Collect action buttons, skipping hidden ones
    List<SwingBuilder<Action>> actionBuilders = ((SwingBuilderFactory) builder.getFactory()).getActionBuilders(builder);
    List<Action> actions = new ArrayList<Action>();
    for (SwingBuilder<Action> actionBuilder : actionBuilders) {
      String id = actionBuilder.getId();
      if (id != null) {
        if (hidden != null && hidden.contains(id)) {
          continue;
        }
      }
      Action action = actionBuilder.getObject();
      actions.add(action);
    }
    component.addButtons(actions);

    // Localized form title, optionally with an argument
    String titleKey = (String) response.getParameter("formTitle");
    if (titleKey != null) {
      String title = factory.getPropertyFromResourceBundle(null, titleKey);
      if (title != null) {
        String titleArg = (String) response.getParameter("formTitleArg");
        if (titleArg != null) {
          title = MessageFormat.format(title, titleArg);
        }
        component.setTitle(title);
      }
    }

    // Fill list models without their own class from response parameters
    List<ListModelBuilder> listModelBuilders = factory.getListModelBuilders();
    for (ListModelBuilder listModelBuilder : listModelBuilders) {
      String id = listModelBuilder.getId();
      String className = listModelBuilder.getProperty("class");
      if (className == null) {
        ListModel model = listModelBuilder.getObject();
        List<?> listModelData = (List<?>) response.getParameter(id);
        if (listModelData != null) {
          for (Object obj : listModelData) {
            if (obj == null) {
              obj = ComboBoxBuilder.EMPTY_ITEM;
            }
            if (model instanceof DefaultListModel) {
              ((DefaultListModel) model).addElement(obj);
            }
            else {
              ((DefaultComboBoxModel) model).addElement(obj);
            }
          }
        }
      }
    }

    // Localize validation errors and pass them to the form
    ValidationResult validationResult = (ValidationResult) response.getParameter("validationErrors");
    if (validationResult != null && !validationResult.isEmpty() && component instanceof HephaistosForm) {
      ValidationResult newResult = new ValidationResult();
      for (ValidationError error : validationResult) {
        Object source = error.getSource();
        Object validatedComponent = null;
        StringBuilder sb = new StringBuilder();
        if (source != null) {
          String sourceKey = source.toString();
          try {
            // A missing target builder is not an error; the raw source is used instead.
            validatedComponent = factory.getBuilder(sourceKey + "Component");
          } catch (Exception e) {
          }
          if (validatedComponent == null) {
            validatedComponent = source;
          }
          // A null bundle means this text comes only from the main frame bundle, or is the key
          // itself.
          sb.append(getLocalizedValidationText("validation.field", null));
          sb.append(" '");
          String fieldName = getLocalizedValidationText(sourceKey, messagesId);
          if (fieldName.endsWith(":")) {
            fieldName = fieldName.substring(0, fieldName.length()-1);
          }
          sb.append(fieldName);
          sb.append("' ");
        }
        String messageKey = error.getMessage();
        String message = getLocalizedValidationText(messageKey, messagesId);
        sb.append(message);
        // An error without a source gets a null target and only the localized message.
        newResult.addError(validatedComponent, sb.toString());
      }
      ((HephaistosForm) component).propagateValidationErrors(newResult);
    }

    // Show the logged-in user name in the main frame title
    String userName = (String) response.getParameter("userName");
    if (userName != null) {
      // E.g. the user name "anna" gives the frame title "Hephaistos [anna]".
      applicationFrame.setTitle("Hephaistos [" + userName + "]");
    }
    // The "createNewProject" action is enabled exactly when the flag is true; when the parameter
    // is absent, the action keeps its current state.
    Boolean isEnterpriseManager = (Boolean) response.getParameter("isEnterpriseManager");
    if (isEnterpriseManager != null) {
      Action createProject = (Action) applicationBuilderFactory.getBuilder("createNewProject").getObject();
      boolean enterpriseManager = isEnterpriseManager.booleanValue();
      if (enterpriseManager) {
        createProject.setEnabled(true);
      }
      else {
        createProject.setEnabled(false);
      }
    }

    // Bind data
    builder.setBoundData(response.getData(), null);
    return builder;
  }


  /**
   * Looks up a text in the form bundle as key, then as key+".text", then in the main frame bundle,
   * and finally falls back to the key itself, so it never returns null; e.g. a key found in no
   * bundle returns the key unchanged.
   */
  private String getLocalizedValidationText(String key, String messageBundle) {
    String text = null;
    if (messageBundle != null) {
      text = Language.getInstance().getText(messageBundle, key, null);
      if (text == null) {
        text = Language.getInstance().getText(messageBundle, key+".text", null);
      }
    }
    if (text == null) {
      text = Language.getInstance().getText("eu.elnovel.hephaistos.client.HephaistosFrame", key, null);
      if (text == null) {
        text = key;
      }
    }
    return text;
  }


  /**
   * Returns the registered tab whose component is selected in the tabbed pane, or null when there
   * are no tabs or no selection.
   */
  public Tab getCurrentTab() {
    Tab tab = null;
    if (!tabs.isEmpty()) {
      Component component = tabbedPane.getSelectedComponent();
      if (component != null) {
        tab = getTab(component);
      }
    }
    return tab;
  }

  /**
   * Returns the first tab with an equal id, or null.
   */
  public Tab getTab(String id) {
    for (Tab tab: tabs) {
      if (tab.getId().equals(id)) {
        return tab;
      }
    }
    return null;
  }

  /**
   * Matches by identity, not equals, so only the exact component instance added with the tab is
   * found.
   */
  public Tab getTab(Component component) {
    for (Tab tab: tabs) {
      if (tab.getComponent() == component) {
        return tab;
      }
    }
    return null;
  }

  /**
   * Only updates the tab list; the tabbed pane itself is not changed here.
   */
  public void removeTab(Tab tab) {
    tabs.remove(tab);
  }

  /**
   * The form's factory actions are added as buttons before the tab is inserted and selected.
   */
  public void addTab(Tab tab) {
    tabs.add(tab);
    Component component = tab.getComponent();
    if (component instanceof FormView) {
      // Add custom action buttons
      FormViewBuilder<?> builder = (FormViewBuilder<?>) tab.getBuilder();
      List<Action> actions = ((SwingBuilderFactory) builder.getFactory()).getActions(builder);
      ((FormView)component).addButtons(actions);

    }
    tabbedPane.addTab(tab.getTitle(), tab.getIcon(), component);
    tabbedPane.setSelectedComponent(component);
  }

  /**
   * Glass pane shown while waiting for the server. Its message and progress bar only appear if the
   * pane is still visible 1.5 seconds after being shown, so short calls do not flash. The layout
   * is a 3x3 grid: the middle cells of the edges hold stretching empty labels, which keep the
   * unweighted message panel centered.
   */
  private class HGlassPane extends GlassPane implements Runnable {

    private JPanel panel;

    public HGlassPane() {

      setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();

      // Fill empty space around the message with labels
      addEmptyLabel(gbc, 1, 0);

      addEmptyLabel(gbc, 0, 1); // vertical line
      addEmptyLabel(gbc, 2, 1); // vertical line

      addEmptyLabel(gbc, 1, 2);

      // Message panel
      panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.setOpaque(false);
      // Add label
      JLabel label = new JLabel("Waiting for server...");
      label.setForeground(Color.RED);
      Font font = label.getFont();
      // Bold, and 7 points larger than the label's default font.
      font = new Font(font.getName(),Font.BOLD,font.getSize()+7);
      label.setFont(font);
      label.setOpaque(false);
      panel.add(label, BorderLayout.CENTER);
      // Add progress bar
      JProgressBar progressBar = new JProgressBar();
      progressBar.setOpaque(false);
      progressBar.setBorder(new EmptyBorder(10, 10, 10, 10));
      progressBar.setForeground(Color.RED);
      progressBar.setStringPainted(false);
      progressBar.setIndeterminate(true);
      panel.add(progressBar, BorderLayout.SOUTH);

      // Message panel in the middle cell
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 0.0d;
      gbc.weighty = 0.0d;
      super.add(panel, gbc);

      // The overridden setVisible uses panel, so this call must stay after panel is created.
      setVisible(false);
    }

    /**
     * The shared constraints object is mutated on every call, so every field it relies on is set
     * again; middle-column labels (top and bottom) stretch horizontally, the others (left and
     * right) vertically.
     */
    private void addEmptyLabel(GridBagConstraints gbc, int x, int y) {
      JLabel label = new JLabel(" ");
      label.setOpaque(false);
      gbc.gridx = x;
      gbc.gridy = y;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.CENTER;
      if (x == 1) { // labels in the middle column stretch horizontally
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0d;
        gbc.weighty = 0.0d;
      } else {
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.weightx = 0.0d;
        gbc.weighty = 1.0d;
      }
      super.add(label, gbc);
    }

    /**
     * Each call hides the message panel first; showing starts a new delay thread every time.
     */
    public void setVisible(boolean value) {
      panel.setVisible(false);
      if (value) {
        Thread thread = new Thread(this);
        thread.start();
      }
      super.setVisible(value);
    }

    /**
     * After the delay, the check runs on the event thread and reveals the panel only if the pane
     * is still visible; with several quick show calls, the first thread to wake reveals it.
     */
    public void run() {
      try {
        Thread.sleep(1500);
      } catch (Exception e) {
        // Suppress
      }
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          if (isVisible()) {
            // Show message panel
            panel.setVisible(true);
            revalidate();
            repaint();
          }
        }
      });
    }
  }

  /**
   * Startup order: report progress, advance the launcher's bar in the background, build and show
   * the frame, read the configuration, set optional proxy system properties, set the server URL,
   * then send the first action, which names the server application class as its command.
   */
  public static void main(String[] args) {

    Main.getInstance().setProgress("Opening main frame");
    // Advance progress gradually while the main frame opens
    Progress progress = new Progress();
    Thread progressThread = new Thread(progress);
    progressThread.start();

    HephaistosSwingClient client = new HephaistosSwingClient();

    Configuration configuration = Configuration.getInstance();
    String server = configuration.getServer();
    String port = configuration.getPort();

    boolean useProxy = configuration.isProxyUseBoolean();
    if (useProxy) {
      String proxyHost = configuration.getProxyHost();
      String proxyPort = configuration.getProxyPort();
      // The proxy properties are set before any request is sent.
      System.getProperties().put("proxySet", "true");
      System.getProperties().put("proxyHost", proxyHost);
      System.getProperties().put("proxyPort", proxyPort);
    }

    Main.getInstance().setProgress("Connecting to server");

    client.setServerUrl("http://" + server + ":" + port);
    SwingClientAction action = new SwingClientAction();
    action.setActionCommand("eu.elnovel.hephaistos.server.HephaistosApplication");
    client.actionPerformed(action);
  }

  /**
   * Moves the launcher's progress from its current value toward 1000 in about 20 steps, one every
   * 100 ms. E.g. starting at 400, range 600 gives step 30; it reports 400, 430, ..., 970 and stops
   * when the value reaches 1000, without reporting 1000.
   */
  private static class Progress implements Runnable {

    private boolean verbose = true;
    /**
     * Field initializers run before the constructor body, so range is computed from this value.
     */
    private int progress = Main.getInstance().getProgress();
    private int step;

    public Progress() {
      int range = 1000 - progress;
      step = range / 20;
      // A range under 20 gives a step of 0, which would never end the loop, so the step is raised
      // to 1.
      if (step == 0) {
        step = 1;
      }
    }

    /**
     * The loop checks verbose only at the start of each iteration, so reporting stops on the next
     * pass.
     */
    public void shutup() {
      verbose = false;
    }

    public void run() {
      while (verbose) {
        Main.getInstance().setProgress(progress);
        progress = progress + step;
        if (progress >= 1000) {
          break;
        }
        try {
          Thread.sleep(100);
        } catch (Exception e) {
          // Suppress
        }
      }
    }
  }
}
