package eu.elnovel.gaia.ui.form;

import eu.elnovel.gaia.db.Database;
import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.server.Application;
import eu.elnovel.gaia.ui.Component;
import eu.elnovel.gaia.ui.GButton;
import eu.elnovel.gaia.ui.GCheckBox;
import eu.elnovel.gaia.ui.GComboBox;
import eu.elnovel.gaia.ui.GDateField;
import eu.elnovel.gaia.ui.GDialog;
import eu.elnovel.gaia.ui.GLabel;
import eu.elnovel.gaia.ui.GScrollPane;
import eu.elnovel.gaia.ui.GSeparator;
import eu.elnovel.gaia.ui.GTabbedPane;
import eu.elnovel.gaia.ui.GTable;
import eu.elnovel.gaia.ui.GTextArea;
import eu.elnovel.gaia.ui.GTextField;
import eu.elnovel.gaia.ui.GTreeTable;
import eu.elnovel.gaia.ui.GridBagPanel;
import eu.elnovel.gaia.ui.Resources;
import eu.elnovel.gaia.ui.Tab;
import eu.elnovel.gaia.ui.layout.GridBagConstraints;
import eu.elnovel.gaia.ui.table.TableColumn;
import eu.elnovel.gaia.ui.table.TableRow;
import eu.elnovel.gaia.validation.ValidationResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class supporting as base class for any form-like object, more complex than queries. It
 * adds simplified layout management over grid bag layout and makes automatic data transfer
 * from form object to components and back. Type parameter O defines value object
 * type.
 * 
 * @see UiQuery
 */
public abstract class Form<O> extends AbstractFormView implements FormListener {

	private Map<String, Component> components = new HashMap<>();
	private Component rootComponent;
	private GTabbedPane tabbedPane;
	private Tab tab;
	private GridBagPanel gridBagPanel;
	private GTable table;
	private GTreeTable treeTable;
	private boolean sameRow;
	private boolean isSpacer;
	private boolean wrapByScrollPane;

	private O formObject;
	private Class<O> formObjectClass;
	private boolean editable;
	private Transaction transaction;
	private GDialog chooserDialog;
	private View<? extends Object> chooserView;

	public Form() {
		super();

		// Find form object type
		Type type = getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			ParameterizedType paramType = (ParameterizedType) type;
			@SuppressWarnings("unchecked")
			Class<O> aFormObjectClass = (Class<O>) paramType.getActualTypeArguments()[0];
			formObjectClass = aFormObjectClass;
		}
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public O getFormObject() {
		return formObject;
	}

	public void setFormObject(O formObject) {
		this.formObject = formObject;
		buildForm(formObject);
		setBoundObject(formObject, null);
	}

	@SuppressWarnings("unchecked")
	public Class<O> getFormObjectClass() {
		O object = getFormObject();
		if (object != null)
			return (Class<O>) object.getClass();
		return formObjectClass;
	}

	protected Component getCenterComponent() {
		return rootComponent;
	}

	protected void removeCenterComponent() {
		remove(rootComponent);
		rootComponent = null;
		tabbedPane = null;
		tab = null;
		gridBagPanel = null;
		table = null;
	}

	protected Component getComponent(String name) {
		return components.get(name);
	}

	protected void addComponent(Component component, String key) {
		addComponent(component, key, false);
	}

	protected void addComponent(Component component, String key, boolean wrapByScrollPane) {
		if (component == null) {
			throw new RuntimeException("Component cannot be null");
		}

		if (rootComponent == null) {
			gridBagPanel = new GridBagPanel();
			if (this instanceof QueryForm) {
				rootComponent = gridBagPanel;
			} else {
				rootComponent = new GScrollPane(gridBagPanel);
			}
			add(rootComponent, "CENTER");
		}
		if (key != null) {
			key = key.trim();
			if ("".equals(key)) {
				key = null;
			}
		}
		if (key != null) {
			components.put(key, component);
			component.setBinding(key);
		}

		// Decorate component
		Resources resources = getResources();
		resources.decorateComponent(component, key);

		// If label or separator has not text associated with it's
		// binded value, we set explicit key as it's text
		if (component instanceof GLabel) {
			GLabel lab = (GLabel) component;
			if (key != null && lab.getText() == null) {
				lab.setText(key);
			}
		} else if (component instanceof GSeparator) {
			GSeparator sep = (GSeparator) component;
			if (key != null && sep.getText() == null) {
				sep.setText(key);
			}
		} else if (!isEditable()) {
			component.setEnabled(false);
		}

		GLabel label = null;

		if (key != null) {

			// Lookup label resources for component resources
			String labelKey = key + ".Label";
			if (resources.containsPrefixedKey(labelKey + ".")) {

				// Create label
				label = new GLabel();
				resources.decorateComponent(label, labelKey);
				label.setBinding(null);
			}
		}

		// Obtain shared constraints from layout manager
		GridBagConstraints gbc = gridBagPanel.getConstraints();

		// If new row is required and not on first cell, simulate new row by
		// incrementing y
		if (!sameRow) {
			if (gbc.x > 0) {
				gbc.y++;
				gbc.x = 0;
			}
		} else {
			sameRow = false;
		}

		// Add label if available
		if (label != null) {
			gbc.width = 1;
			gbc.height = 1;
			gbc.anchor = "north_east";
			gbc.fill = "none";
			gbc.weightx = 0;
			gbc.weighty = 0;
			layoutComponent(label, key, true, gbc);
			gridBagPanel.add(label, gbc);
		}

		// Advance column
		gbc.x++;

		// Add component
		if (component != null) {

			this.wrapByScrollPane = wrapByScrollPane;

			// Define layout contraints
			gbc.width = 1;
			gbc.height = 1;
			gbc.anchor = "north_west";
			gbc.fill = "horizontal";
			gbc.weightx = 0.5;
			gbc.weighty = 0;

			component = layoutComponent(component, key, false, gbc);
			gridBagPanel.add(component, gbc);
		}

		this.wrapByScrollPane = false;

		// Advance column after each component
		gbc.x++;
	}

	/**
	 * Gives an option of component specific layout modifications before attaching it to
	 * the grid bag panel. Returned component may differ from raw component (i.e. mostly
	 * surrounded by GScrollPane).
	 */
	protected Component layoutComponent(Component component, String key, boolean isLabel, GridBagConstraints constraints) {
		if (component instanceof GSeparator) {
			constraints.x = 0;
			constraints.width = 10;
		} else if (component instanceof GTextField) {
			if (component instanceof GDateField) {
				constraints.fill = "none";
				constraints.weightx = 0;
			} else {
				int columns = ((GTextField) component).getColumns();
				if (columns > 0) {
					constraints.fill = "none";
					constraints.weightx = 0;
				}
			}
		} else if (isSpacer) {
			constraints.weighty = 1;
		}

		if (wrapByScrollPane) {
			component = new GScrollPane(component);
		}
		return component;
	}

	/**
	 * Performs instructions for next component being on same row.
	 */
	protected void onSameRow() {
		sameRow = true;
	}

	/**
	 * Performs instructions for next component being on next row.
	 */
	protected void onNextRow() {
		sameRow = false;
	}

	/**
	 * Skips one column on current row
	 */
	protected void skipColumn() {
		if (gridBagPanel != null) {
			onSameRow();
			GridBagConstraints gbc = gridBagPanel.getConstraints();
			gbc.x++;
		}
	}

	protected Tab startTab(String key) {

		if (tabbedPane == null) {
			tabbedPane = new GTabbedPane();
			if (rootComponent == null) {
				rootComponent = tabbedPane;
				add(tabbedPane, "CENTER");
			} else {
				addComponent(tabbedPane, null);
			}
		}

		String text = getResources().getString(key);
		if (text == null) {
			text = getResources().getString(key + ".Tab.text");
			if (text == null) {
				text = key;
			}
		}

		gridBagPanel = new GridBagPanel();
		this.tab = new Tab(text, new GScrollPane(gridBagPanel));
		tabbedPane.addTab(tab);
		return tab;
	}

	protected GLabel addLabel(String key) {
		GLabel label = new GLabel();
		addComponent(label, key);
		return label;
	}

	protected GTextField addTextField(String key) {
		GTextField textField = new GTextField();
		addComponent(textField, key);
		return textField;
	}

	protected GDateField addDateField(String key) {
		GDateField dateField = new GDateField();
		dateField.setColumns(12);
		addComponent(dateField, key);
		return dateField;
	}

	protected GTextArea addTextArea(String key) {
		GTextArea textArea = new GTextArea();
		addComponent(textArea, key);
		return textArea;
	}

	protected GTextArea addTextArea(String key, int rows, int columns) {
		GTextArea textArea = new GTextArea();
		addComponent(textArea, key);
		textArea.setRows(rows);
		textArea.setColumns(columns);
		return textArea;
	}

	protected GTextArea addTextArea(String key, boolean toScrollPane) {
		GTextArea textArea = new GTextArea();
		addComponent(textArea, key, toScrollPane);
		return textArea;
	}

	protected GTextArea addTextArea(String key, int rows, int columns, boolean toScrollPane) {
		GTextArea textArea = new GTextArea();
		addComponent(textArea, key, toScrollPane);
		textArea.setRows(rows);
		textArea.setColumns(columns);
		return textArea;
	}

	protected GComboBox addComboBox(String key) {
		GComboBox comboBox = new GComboBox();
		addComponent(comboBox, key);
		return comboBox;
	}

	protected GCheckBox addCheckBox(String key) {
		GCheckBox checkBox = new GCheckBox();
		addComponent(checkBox, key);
		return checkBox;
	}

	protected GTable addTable(String key) {
		return addTable(key, false);
	}

	protected GTable addTable(String key, boolean wrapByScrollPane) {
		table = new GTable();
		addComponent(table, key, wrapByScrollPane);
		return table;
	}

	protected TableColumn addTableColumn(String key) {
		if (table == null) {
			throw new RuntimeException("Cannot add column to <null> table");
		}
		TableColumn column = createTableColumn(key);
		table.addColumn(column);
		return column;
	}

	protected GTreeTable addTreeTable(String key) {
		return addTreeTable(key, false);
	}

	protected GTreeTable addTreeTable(String key, boolean wrapByScrollPane) {
		treeTable = new GTreeTable();
		addComponent(treeTable, key, wrapByScrollPane);
		return treeTable;
	}

	protected TableColumn addTreeTableColumn(String key) {
		if (treeTable == null) {
			throw new RuntimeException("Cannot add column to <null> treetable");
		}
		TableColumn column = createTableColumn(key);
		treeTable.addColumn(column);
		return column;
	}

	protected GButton addAction(String methodName) {
		GButton button = createAction(methodName);
		addComponent(button, null);
		return button;
	}

	protected void addSeparator() {
		addSeparator(null);
	}

	protected void addSeparator(String key) {
		GSeparator separator = new GSeparator();
		addComponent(separator, key);
		separator.setBinding(null);
	}

	protected void addSpacer() {
		GLabel spacer = new GLabel();
		spacer.setText(" ");
		isSpacer = true;
		addComponent(spacer, null);
		isSpacer = false;
	}

	/**
	 * Builds form for given value object.
	 * 
	 * @param object
	 */
	protected abstract void buildForm(O object);

	/**
	 * Returns selected objects, that are at the moment selected in given table.
	 * 
	 * @param table - table on which selection is queried
	 * @return List of selected objects from table, it's never null
	 */
	protected List<Object> getSelectedObjects(GTable table) {
		List<TableRow> selection = table.getSelection();
		List<Object> result = new ArrayList<>();
		if (selection != null) {
			for (TableRow row : selection) {
				Object data = row.getData();
				result.add(data);
			}
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Returns selected object, that is at the moment selected in given table.
	 * 
	 * @param table - table on which selection is queried
	 * @return single selected object or null if not exactly one is selected
	 */
	protected Object getSelectedObject(GTable table) {
		List<Object> selection = getSelectedObjects(table);
		if (selection.size() == 1) {
			return selection.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Updates property values of form object with values from components bound to them.
	 */
	@SuppressWarnings("unchecked")
	protected void update() {

		// Obtain updated values of root form object
		Set<Object> changedObjects = new HashSet<>();
		formObject = (O) getBoundObject(changedObjects, null);

		// Write back to database
		if (!changedObjects.isEmpty()) {
			Transaction tx = getTransaction();
			for (Object object : changedObjects) {
				if (object instanceof Persistent) {
					tx.store((Persistent) object);
				}
			}
		}
	}

	/**
	 * Implementation of ok action.
	 */
	protected void actionOk() {
		success();
	}

	/**
	 * Implementation of save action.
	 */
	protected void actionSave() {
		if (isEditable()) {

			// Update form object with changes
			update();

			// Validation step
			ValidationResult result = new ValidationResult();
			getCenterComponent().validate(result);
			if (!result.isEmpty()) {
				propagateValidationErrors(result);
				return;
			}

			// If everything is ok, write changes to database
			if (transaction != null) {
				beforeTransactionCommit();
				try {
					transaction.commit();
				} catch (Exception e) {
					e.printStackTrace();
					propagateValidationErrors(null);
					return;
				}
				afterTransactionCommit();
				transaction = null;
			}
		}

		success();
	}

	/**
	 * Method called if validation finds errors or transaction commit fails. By default
	 * it does nothing and returns false. Subclasses may override it to provide meaningful
	 * feedback to user.
	 * 
	 * @return true if handled, else false
	 */
	protected boolean propagateValidationErrors(ValidationResult errors) {
		return false;
	}

	/**
	 * Method called just before commiting transaction to database. By default it does
	 * nothing. Subclasses may override it to provide additional initialization work in
	 * transaction. Default implementation does nothing and subclasses do not have to call
	 * super after their own work.
	 */
	protected void beforeTransactionCommit() {
	}

	/**
	 * Method called just after commiting transaction to database. By default it does
	 * nothing. Subclasses may override it to provide additional deallocation work in
	 * transaction. Default implementation does nothing and subclasses do not have to call
	 * super after their own work.
	 */
	protected void afterTransactionCommit() {
	}

	/**
	 * Returns in-progress transaction, or new one if there is no. Caller is strictly
	 * obligated to complete transaction, i.e. it has to be commited, or rolled back. If
	 * it is not, roll back is performed on calling success/failure. Note, that if there
	 * was transaction completed, new one will be lazily allocated when queried from this
	 * method.
	 */
	protected Transaction getTransaction() {
		if (transaction == null) {
			Application application = getApplication();
			Database db = application.getDatabase();
			transaction = db.startTransaction();
		}
		return transaction;
	}

	@Override
	public void success() {
		destroyTransaction();
		super.success();
	}

	@Override
	public void failure() {
		destroyTransaction();
		super.failure();
	}

	private void destroyTransaction() {
		if (transaction != null) {
			try {
				transaction.rollback();
			} catch (Exception e) {
			}
			transaction = null;
		}
	}

	/**
	 * Implementation of 'actionEdit' method. It's responsibility is to switch form from
	 * read-only into editable state.
	 */
	protected void actionEdit() {
		setEditable(true);
		O object = getFormObject();
		setFormObject(object);
	}

	protected void executeChooserDialog(View<? extends Object> view) {
		chooserView = view;
		chooserView.addFormListener(this);
		chooserDialog = new GDialog();
		chooserDialog.add(chooserView);
		chooserDialog.setModal(true);
		chooserDialog.setTitle(view.getTitle());
		chooserDialog.pack();
		chooserDialog.setVisible(true);

		// Execute dialog query
		chooserView.executeDialogQuery();
	}

	public void formEndsWithSuccess(AbstractFormView form) {
		if (form == chooserView) {
			List<?> selectedObjects = chooserView.getSelectedObjects();
			objectsChoosed(selectedObjects, chooserView);
			closeChooserDialog();
		}
	}

	public void formEndsWithFailure(AbstractFormView form) {
		if (form == chooserView) {
			closeChooserDialog();
		}
	}

	private void closeChooserDialog() {
		if (chooserDialog != null) {
			chooserDialog.setVisible(false);
			chooserDialog.dispose();
			chooserDialog = null;
			chooserView.removeFormListener(this);
			chooserView = null;
		}
	}

	protected void objectsChoosed(List<?> objects, View<?> view) {
	}
}
