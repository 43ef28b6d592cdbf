package eu.elnovel.hephaistos.client.form;

import eu.elnovel.gaia.swing.builder.ContainerBuilder;

/**
 * Base builder of form views
 *
 * @param <T> the type of the built form view
 */
public abstract class FormViewBuilder<T extends FormView> extends ContainerBuilder<T> {



  /**
   * Sets the id and initializes the title from the resource bundle
   */
  @Override
  protected void initId(String id) {
    super.initId(id);
    // The title comes from the resource bundle key "title" and is applied only when it is present.
    // This runs when the id is set, so the view object must already exist.
    String title = getPropertyFromResourceBundle("title") ;
    if (title != null) {
      initTitle(title) ;
    }
  }

  /**
   * @param title a title to set
   */
  protected void initTitle (String title) {
    getObject().setTitle(title);
  }

  protected void initIcon (String icon) {
  }
}
