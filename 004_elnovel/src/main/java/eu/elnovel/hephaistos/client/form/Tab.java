package eu.elnovel.hephaistos.client.form;

import java.awt.Component;

import javax.swing.Icon;

/**
 * A tab of the client's tabbed pane: the form view shown in it and the builder
 * that built the view.
 */
public class Tab {

  private String id;
  private String title;
  private Icon icon;
  private Component component;
  private FormViewBuilder<?> builder;

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public Icon getIcon() {
    return icon;
  }

  public Component getComponent() {
    return component;
  }

  public void setComponent(Component component) {
    this.component = component;
  }

  public FormViewBuilder<?> getBuilder() {
    return builder;
  }

  public void setBuilder(FormViewBuilder<?> builder) {
    this.builder = builder;
  }
}
