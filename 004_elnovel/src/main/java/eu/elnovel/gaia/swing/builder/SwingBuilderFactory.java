/*
 * Maps tag names to builder classes and adds Swing-specific lookups over a built tree. It holds an
 * optional resource bundle name that SwingBuilder uses for localized properties. It also offers
 * depth-first searches of the builder tree that collect Action objects, the builders that create
 * them, or ListModelBuilder instances.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.swing.form.CellConstraintsBuilder;
import eu.elnovel.gaia.swing.form.FormBuilder;
import eu.elnovel.gaia.util.Language;
import eu.elnovel.gaia.util.ObjectBuilder;
import eu.elnovel.gaia.util.ObjectBuilderFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPopupMenu;

public class SwingBuilderFactory extends ObjectBuilderFactory {

  private String resourceBundle;

  /**
   * Each tag name is registered with the builder class that handles it. "column" and "tableColumn"
   * both map to TableColumnBuilder, so either tag builds a table column.
   */
  public SwingBuilderFactory() {
    registerBuilderClass("action", ActionBuilder.class);
    registerBuilderClass("button", ButtonBuilder.class);
    registerBuilderClass("cell", CellConstraintsBuilder.class);
    registerBuilderClass("checkBox", CheckBoxBuilder.class);
    registerBuilderClass("checkBoxMenuItem", CheckBoxMenuItemBuilder.class);
    registerBuilderClass("column", TableColumnBuilder.class);
    registerBuilderClass("comboBox", ComboBoxBuilder.class);
    registerBuilderClass("dateField", DateFieldBuilder.class);
    registerBuilderClass("dialog", DialogBuilder.class);
    registerBuilderClass("filler", FillerBuilder.class);
    registerBuilderClass("form", FormBuilder.class);
    registerBuilderClass("frame", FrameBuilder.class);
    registerBuilderClass("gbc", GridBagConstraintsBuilder.class);
    registerBuilderClass("label", LabelBuilder.class);
    registerBuilderClass("list", ListBuilder.class);
    registerBuilderClass("listModel", ListModelBuilder.class);
    registerBuilderClass("menu", MenuBuilder.class);
    registerBuilderClass("menuBar", MenuBarBuilder.class);
    registerBuilderClass("menuItem", MenuItemBuilder.class);
    registerBuilderClass("panel", PanelBuilder.class);
    registerBuilderClass("passwordField", PasswordFieldBuilder.class);
    registerBuilderClass("radioButtonMenuItem", RadioButtonMenuItemBuilder.class);
    registerBuilderClass("scrollPane", ScrollPaneBuilder.class);
    registerBuilderClass("separator", SeparatorBuilder.class);
    registerBuilderClass("splitPane", SplitPaneBuilder.class);
    registerBuilderClass("tabbedPane", TabbedPaneBuilder.class);
    registerBuilderClass("table", TableBuilder.class);
    registerBuilderClass("tableColumn", TableColumnBuilder.class);
    registerBuilderClass("textArea", TextAreaBuilder.class);
    registerBuilderClass("textField", TextFieldBuilder.class);
    registerBuilderClass("toolBar", ToolBarBuilder.class);
    registerBuilderClass("tree", TreeBuilder.class);
    registerBuilderClass("treeTable", TreeTableBuilder.class);
  }

  public String getResourceBundle() {
    return resourceBundle;
  }

  public void setResourceBundle(String resourceBundle) {
    this.resourceBundle = resourceBundle;
  }

  /**
   * Builds the lookup key from the id and property joined by a dot, or from whichever of them is
   * present: id "okButton" with property "text" gives "okButton.text". Returns null when both are
   * null or no resource bundle has been set.
   */
  public String getPropertyFromResourceBundle(String objectId, String objectProperty) {
    if (objectId == null && objectProperty == null) {
      return null;
    }

    String resource = getResourceBundle();
    if (resource == null) {
      return null;
    }

    StringBuilder sb = new StringBuilder();
    if (objectId != null) {
      sb.append(objectId);
      if (objectProperty != null) {
        sb.append(".");
      }
    }
    if (objectProperty != null) {
      sb.append(objectProperty);
    }
    String name = sb.toString();

    return Language.getInstance().getText(resource, name, null);
  }

  public List<Action> getActions(SwingBuilder<?> builder) {
    List<Action> actions = new ArrayList<>();
    getActions(builder, actions);
    return actions;
  }

  /**
   * Visits the tree depth first, adding each object that is an Action. Descent stops at buttons
   * and popup menus, so actions created beneath them are not collected.
   */
  private void getActions(SwingBuilder<?> builder, List<Action> actions) {
    Object component = builder.getObject();
    if (component instanceof Action) {
      actions.add((Action)component);
    }
    if (component instanceof AbstractButton) {
      return;
    }
    if (component instanceof JPopupMenu) {
      return;
    }
    for (ObjectBuilder<?> ob : builder.getChildren()) {
      if(ob instanceof SwingBuilder) {
        getActions((SwingBuilder<?>)ob, actions);
      }
    }
  }

  public List<SwingBuilder<Action>> getActionBuilders(SwingBuilder<?> builder) {
    List<SwingBuilder<Action>> actions = new ArrayList<>();
    getActionBuilders(builder, actions);
    return actions;
  }

  /**
   * Same walk as getActions, collecting the builders whose objects are Actions instead of the
   * Actions themselves.
   */
  private void getActionBuilders(SwingBuilder<?> builder, List<SwingBuilder<Action>> actionBuilders) {
    Object component = builder.getObject();
    if (component instanceof AbstractButton) {
      return;
    }
    if (component instanceof JPopupMenu) {
      return;
    }
    if (component instanceof Action) {
      actionBuilders.add((SwingBuilder<Action>)builder);
    }
    for (ObjectBuilder<?> ob : builder.getChildren()) {
      if(ob instanceof SwingBuilder) {
        getActionBuilders((SwingBuilder<?>)ob, actionBuilders);
      }
    }
  }

  /**
   * Searches from the root builder, which must be a SwingBuilder for the cast to succeed.
   */
  public List<ListModelBuilder> getListModelBuilders() {
    return getListModelBuilders((SwingBuilder<?>)getRootBuilder());
  }

  public List<ListModelBuilder> getListModelBuilders(SwingBuilder<?> builder) {
    List<ListModelBuilder> result = new ArrayList<>();
    getListModelBuilders(builder, result);
    return result;
  }

  /**
   * Unlike the action searches, this walk enters every SwingBuilder child, including those under
   * buttons and popup menus, and matches on the builder's own type rather than on its object.
   */
  private void getListModelBuilders(SwingBuilder<?> builder, List<ListModelBuilder> result) {
    if (builder instanceof ListModelBuilder) {
      result.add((ListModelBuilder)builder);
    }
    for (ObjectBuilder<?> ob : builder.getChildren()) {
      if(ob instanceof SwingBuilder) {
        getListModelBuilders((SwingBuilder<?>)ob, result);
      }
    }
  }
}
