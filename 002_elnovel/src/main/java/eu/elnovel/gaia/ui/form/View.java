package eu.elnovel.gaia.ui.form;

import eu.elnovel.gaia.db.Database;
import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.gaia.ui.GDialog;
import eu.elnovel.gaia.ui.GScrollPane;
import eu.elnovel.gaia.ui.GTable;
import eu.elnovel.gaia.ui.event.ActionEvent;
import eu.elnovel.gaia.ui.event.ActionListener;
import eu.elnovel.gaia.ui.table.TableColumn;
import eu.elnovel.gaia.ui.table.TableRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Class responsible for objects viewing and selecting.
 */
public abstract class View<T extends Persistent> extends AbstractFormView implements FormListener {

  /**
   * Table used to display searched objects.
   */
  private GTable table;
  /**
   * List of objects representing objects in table.
   */
  private List<T> viewObjects;
  /**
   * Class representing table query.
   */
  private UiQuery<T> query;
  /**
   * Dialog in witch form of entering is showed.
   */
  private GDialog queryDialog;
  /**
   * Number of all objects in database which match searched object.
   */
  private long totalObjectsCount;
  /**
   * Number of objects per one view step (one page display). Default value is <b>50</b>.
   */
  private int objectsPerPage = 50;
  /**
   * Total number of pages.
   */
  private int pagesCount;
  /**
   * Current page displayed.
   */
  private int currentPage;
  /**
   * Page buttons listener.
   */
  private View<T>.PageButtonListener pageButtonListener;

  public View() {
    // build main view
    table = new GTable();
    add(new GScrollPane(table), "Center");
    buildView();
  }

  /**
   * Returns table which used for displaying objects.
   */
  public GTable getTable() {
    return table;
  }

  /**
   * A helper method to add table column to this view's table.
   * 
   * @param key A property key used as binding value for created column.
   * @return Created table column.
   */
  protected TableColumn addTableColumn(String key) {
    TableColumn column = createTableColumn(key);
    table.addColumn(column);
    return column;
  }

  /**
   * Builds the view.
   */
  protected abstract void buildView();

  /**
   * Returns objects used as rows values.
   */
  public List<T> getViewObjects() {
    return viewObjects;
  }

  /**
   * Sets objects value to table rows.
   */
  public void setViewObjects(List<T> viewObjects) {
    this.viewObjects = viewObjects;
    table.removeAllRows();
    if (viewObjects != null) {
      for (T object : viewObjects) {
        table.addRow(object);
      }
    }
  }

  /**
   * Returns current query.
   */
  @SuppressWarnings("unchecked")
  public final UiQuery<T> getQuery() {
    if (query == null) {
      query = createQuery();
      // prepare query to return only objects in first page
      query.setStartIndex(0);
      query.setMaxCount(getObjectsPerPage());
    }
    return query;
  }

  /**
   * Creates query class responsible for querying database. Concrete classes should implement this
   * method, so the query have to be created.
   */
  protected abstract UiQuery<T> createQuery();

  /**
   * Shows dialog in witch user can declare query object (set search phrases).
   */
  public void executeDialogQuery() {
    this.query = null;
    currentPage = 0;
    UiQuery<T> query = getQuery();
    QueryForm<UiQuery<T>> form = createQueryForm();
    form.addFormListener(this);
    form.setFormObject(query);
    queryDialog = new GDialog();
    queryDialog.setTitle("Query");
    queryDialog.add(form);
    queryDialog.setModal(true);
    queryDialog.pack();
    queryDialog.setVisible(true);
  }

  /**
   * Creates form displayed in query dialog.
   */
  protected abstract <Q extends QueryForm<? extends UiQuery<T>>> Q createQueryForm();

  @Override
  public void formEndsWithSuccess(AbstractFormView form) {
    if (form instanceof QueryForm) {
      closeQueryDialog();
      executeQuery();
    }
  }

  @Override
  public void formEndsWithFailure(AbstractFormView form) {
    if (form instanceof QueryForm) {
      closeQueryDialog();
    }
  }

  /**
   * Close opened query dialog.
   */
  private void closeQueryDialog() {
    if (queryDialog != null) {
      queryDialog.setVisible(false);
      queryDialog.dispose();
      queryDialog = null;
    }
  }

  /**
   * Executes query to database and display query result in view.
   */
  @SuppressWarnings("unchecked")
  public void executeQuery() {
    UiQuery<T> query = getQuery();
    Database db = getApplication().getDatabase();
    List<T> objects = db.find(query);
    long count = -1;
    // first we try to obtain objects count from query result (if query was limited)
    if (query.getStartIndex() == 0) {
      if (query.getMaxCount() < objects.size()) {
        count = objects.size();
      }
    }
    // if not, execute count query
    if (count == -1) {
      count = db.count(query);
    }
    setViewObjects(objects);
    // if total objects count returned from db differs, we should recalculate page count
    if (count != totalObjectsCount) {
      totalObjectsCount = count;
      // round up, so that a partially filled last page is counted too
      pagesCount = (int) ((totalObjectsCount + getObjectsPerPage() - 1) / getObjectsPerPage());
    }
    pageChanged(currentPage, pagesCount);
  }
  
  /**
   * This method is called after objects are displayed in table after query execution and current
   * page, and page count could be calculated in this point. This class's default implementation
   * does nothing. Subclasses can override this method if this might be needed in concrete classes.
   */
  protected void pageChanged(int currentPage, int totalPages) {
  }

  /**
   * Called when action search is invoked.
   */
  protected void actionSearch() {
    executeDialogQuery();
  }

  /**
   * Called when action choose is invoked.
   */
  protected void actionChoose() {
    success();
  }

  /**
   * Returns objects selected in table. The method will always returns valid collection with
   * selected object but the collection can be empty.
   */
  protected List<T> getSelectedObjects() {
    List<TableRow> selection = getTable().getSelection();
    List<T> result = new ArrayList<T>();
    if (selection != null) {
      for (TableRow row : selection) {
        T data = (T) row.getData();
        result.add(data);
      }
    }
    return result;
  }

  /**
   * Returns object selected in table. Method will return only when one object is selected in table.
   * Otherwise (none selection or multi selection) it will return null.
   */
  protected T getSelectedObject() {
    List<T> selection = getSelectedObjects();
    if (selection.size() == 1) {
      return selection.get(0);
    }
    return null;
  }

  /**
   * Allow view selected objects.
   */
  protected void actionView() {
    T object = getSelectedObject();
    if (object != null) {
      Form<T> form = createViewForm();
      showForm(form, false, object);
    }
  }

  /**
   * Creates and return form in witch user can view object in read only mode. Concrete classes
   * should implement this method if they want to show and place in view form for objects which are
   * in table. Default implementation returns null.
   */
  protected Form<T> createViewForm() {
    return null;
  }

  /**
   * Place view form created in {@link #createViewForm()} method. This could be
   * done in various ways, depending of particular view implementation. Default implementation does
   * nothing.
   * 
   * @param form the view form which should be somehow placed in view.
   */
  protected void placeForm(Form<T> form) {
  }

  /**
   * Allow edit selected objects.
   */
  protected void actionEdit() {
    T object = getSelectedObject();
    if (object != null) {
      Form<T> form = createEditForm();
      showForm(form, true, object);
    }
  }

  /**
   * Creates and return form in witch user can add new object or edit objects which are in table.
   * Concrete classes should implement this method if they want to show and place in view form for
   * objects which are in table. Default implementation returns null.
   */
  protected Form<T> createEditForm() {
    return null;
  }

  /**
   * Shows editable form created by {@link #createCreateForm()} for a new object.
   */
  @SuppressWarnings("unchecked")
  protected void actionCreate() {
    Form<T> form = createCreateForm();
    showForm(form, true, null);
  }

  /**
   * Creates and return form in witch user can add new object. default implementation returns
   * {@link #createEditForm()} object. Concrete classes should implement this method if they want to
   * show and place in view form for new objects.
   */
  protected Form<T> createCreateForm() {
    return createEditForm();
  }

  /**
   * Method removes selected objects from view and from database if it is needed. This could be
   * different in particular {@link View} implementation. Default implementation does nothing.
   */
  protected void actionRemove() {
    List<T> objects = getSelectedObjects();
    if (objects.isEmpty()) {
      return;
    }
  }

  /**
   * Shows given form with selected object.
   */
  private void showForm(Form<T> form, boolean editable, T object) {
    if (form != null) {
      form.setEditable(editable);
      form.setFormObject(object);
      placeForm(form);
    }
  }

  /**
   * Creates button, responsible for showing objects page number and switching pages.
   */
  protected ViewPageButton createPageNumberButton(int number) {
    ViewPageButton button = new ViewPageButton();
    button.setPageNumber(number);
    if (pageButtonListener == null) {
      pageButtonListener = new PageButtonListener();
    }
    button.addActionListener(pageButtonListener);
    return button;
  }

  /**
   * Returns total number of objects in database.
   */
  protected long getTotalObjectsCount() {
    return totalObjectsCount;
  }

  /**
   * Sets total number of objects in database.
   */
  protected void setTotalObjectsCount(int totalObjectsCount) {
    this.totalObjectsCount = totalObjectsCount;
  }

  /**
   * Returns number of objects per one view step (one page display). Default value is <b>50</b>.
   */
  public int getObjectsPerPage() {
    return objectsPerPage;
  }

  /**
   * Sets number of objects per one view step (one page display).
   */
  public void setObjectsPerPage(int objectsPerPage) {
    this.objectsPerPage = objectsPerPage;
  }

  /**
   * Returns total number of pages.
   */
  protected int getPagesCount() {
    return pagesCount;
  }

  /**
   * Sets total number of pages.
   */
  protected void setPagesCount(int pagesCount) {
    this.pagesCount = pagesCount;
  }

  /**
   * Returns current page displayed.
   */
  protected int getCurrentPage() {
    return currentPage;
  }

  /**
   * Sets current page displayed.
   */
  protected void setCurrentPage(int currentPage) {
    this.currentPage = currentPage;
  }

  /**
   * Go to next page. Called by view's components when user request for next page.
   */
  protected void actionNextPage() {
    if (currentPage + 1 < pagesCount) {
      currentPage++;
      loadObjectsPerPage();
    }
  }

  /**
   * Go to previous page. Called by view's components when user request for previous page.
   */
  protected void actionPreviousPage() {
    if (currentPage > 0) {
      currentPage--;
      loadObjectsPerPage();
    }
  }

  /**
   * Called by buttons witch are responsible for displaying page number.
   */
  protected void actionSelectedPage() {
    loadObjectsPerPage();
  }

  /**
   * Go to first page. Called by view's components when user request for goind to first page.
   */
  protected void actionFirstPage() {
    if (currentPage > 0) {
      currentPage = 0;
      loadObjectsPerPage();
    }
  }

  /**
   * Go to last page. Called by view's components when user request for going to last page.
   */
  protected void actionLastPage() {
    if (currentPage <= pagesCount - 1) {
      currentPage = pagesCount - 1;
      loadObjectsPerPage();
    }
  }

  /**
   * A helper method used by views to load objects per page when user is switching pages.
   */
  private void loadObjectsPerPage() {
    UiQuery<T> query = getQuery();
    query.setStartIndex(currentPage * getObjectsPerPage());
    query.setMaxCount(getObjectsPerPage());
    executeQuery();
  }

  private class PageButtonListener extends ActionListener {

    @Override
    public void actionPerformed(ActionEvent event) {
      ViewPageButton button = (ViewPageButton) event.getSource();
      int buttonNumber = button.getPageNumber();
      if (currentPage != buttonNumber) {
        currentPage = buttonNumber;
        actionSelectedPage();
      }
    }
  }
}
