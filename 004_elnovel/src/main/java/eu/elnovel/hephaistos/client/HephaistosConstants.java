/*
 * String constants shared by the client: action and request keys for tabs, dialogs and the
 * application, form title keys, navigation tree action names, and keys for project node data, the
 * user and lazy Gantt loading. HephaistosPluginManager implements this interface so it can use the
 * names without qualifying them.
 */
package eu.elnovel.hephaistos.client;

public interface HephaistosConstants {

  /**
   * Plugin id that HephaistosPluginManager compares against when it picks a plugin's directory.
   */
  public final static String HEPHAISTOS_CLIENT_APPLICATION = "eu.elnovel.hephaistos.App";

  // Client definitions
  public final static String OPEN_SERVER_TAB = "openServerTab";
  /**
   * Tab, dialog and form keys are camelCase words, while the four title keys below are dotted
   * names.
   */
  public final static String CLOSE_SERVER_TAB = "closeServerTab";
  public final static String OPEN_TAB = "openTab";
  public final static String CLOSE_TAB = "closeTab";
  public final static String REPLACE_TAB = "replaceTab";
  public final static String REOPEN_GANTT_TAB = "reopenGanttTab";
  public final static String REOPEN_HIERARCHY_TAB = "reopenHierarchyTab";
  public final static String OPEN_DIALOG = "openDialog";
  public final static String CLOSE_DIALOG = "closeDialog";
  public final static String CLOSE_APPLICATION = "closeApplication";
  public final static String SELECTED_OBJECT = "selectedObject";
  public final static String DISABLED_COMPONENTS = "disabledComponents";
  public final static String HIDDEN_COMPONENTS = "hiddenComponents";
  public final static String VALIDATION_ERRORS = "validationErrors";
  public final static String FORM_TITLE = "formTitle";
  public final static String FORM_TITLE_ARG = "formTitleArg";
  /**
   * These four values take a dotted form, unlike the camelCase keys around them.
   */
  public final static String FORM_STANDARD_TITLE = "form.title";
  public final static String FORM_CREATE_TITLE = "form.create.title";
  public final static String FORM_EDIT_TITLE = "form.edit.title";
  public final static String FORM_VIEW_TITLE = "form.view.title";

  // Tree actions
  public final static String TREE_ACTION_TODAY = "tree_today";
  /**
   * Each tree action value starts with "tree_".
   */
  public final static String TREE_ACTION_MY_UNFINISHED_TASKS = "tree_my_unfinished_tasks";
  public final static String TREE_ACTION_ALL_MY_TASKS = "tree_all_my_tasks";
  public final static String TREE_ACTION_UNFINISHED_TASKS_FROM_ME = "tree_unfinished_tasks_managed_by_me";
  public final static String TREE_ACTION_ALL_TASKS_FROM_ME = "tree_all_tasks_managed_by_me";
  public final static String TREE_ACTION_MY_ACTIVITIES = "tree_my_activities";
  public final static String TREE_ACTION_MY_TIMESHEETS = "tree_my_timesheets";
  public final static String TREE_ACTION_PROJECTS_ALL = "tree_projects_all";
  public final static String TREE_ACTION_PROJECTS_MINE = "tree_projects_mine";
  public final static String TREE_ACTION_PROJECTS_ACTIVE = "tree_projects_active";
  public final static String TREE_ACTION_PROJECTS_PORTFOLIO = "tree_projects_portfolio";
  public final static String TREE_ACTION_PROJECTS_CLOSED = "tree_projects_closed";
  /**
   * These are fragments, not complete actions: the prefix ends with an underscore and each postfix
   * begins with one.
   */
  public final static String TREE_ACTION_PROJECT_PREFIX = "tree_project_";
  public final static String TREE_ACTION_PROJECT_OVERVIEW_POSTFIX = "_overview";
  public final static String TREE_ACTION_PROJECT_TEAM_POSTFIX = "_team";
  public final static String TREE_ACTION_PROJECT_TASK_HIERARCHY_POSTFIX = "_task_hierarchy";
  public final static String TREE_ACTION_PROJECT_TASK_GANTT_POSTFIX = "_task_gantt";
  public final static String TREE_ACTION_PROJECT_TASK_UNFINISHED_POSTFIX = "_task_unfinished";
  public final static String TREE_ACTION_PROJECT_TIMESHEETS_POSTFIX = "_timesheets";
  public final static String TREE_ACTION_RESOURCES_ROLES = "tree_resources_roles";
  public final static String TREE_ACTION_RESOURCES_WORKERS = "tree_resources_workers";

  /**
   * Key for project node updates, followed by the attribute names each project node carries.
   */
  public final static String PROJECT_NODES_UPDATE = "updateProjectsNodes";
  public final static String PROJECT_NODE_NAME = "name";
  public final static String PROJECT_NODE_STATE = "state";
  public final static String PROJECT_NODE_IS_MY = "isMyProject";

  /**
   * Keys for the user's name and a flag for enterprise manager status.
   */
  public final static String USER_NAME = "userName";
  public final static String ENTERPRISE_MANAGER = "isEnterpriseManager";

  /**
   * Key for loading a Gantt node lazily.
   */
  public final static String GANTT_LOAD_LAZY = "loadLazyGanttNode";
}
