package eu.elnovel.gaia.server;

import eu.elnovel.gaia.db.Database;
import eu.elnovel.gaia.swing.server.SwingProcessor;
import eu.elnovel.gaia.ui.GMenu;
import eu.elnovel.gaia.ui.GMenuBar;
import eu.elnovel.gaia.ui.GMenuItem;
import eu.elnovel.gaia.ui.Resources;
import eu.elnovel.gaia.ui.file.LoadFileFromClientHandler;
import eu.elnovel.gaia.ui.file.StoreFileToClientHandler;
import eu.elnovel.gaia.ui.processor.UiObject;
import eu.elnovel.gaia.ui.processor.UiProcessor;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class Application extends UiObject {
   
   static InheritableThreadLocal<Application> instance = new InheritableThreadLocal<Application>();
   
   private UiProcessor processor;
   private Map<String, Object> uiDefaults;
   private Locale locale;
   private Map<String, Resources> resources;
   private Database database;
   
   /**
    * Application constructor.
    */
   public Application() {
      this.uiDefaults = new HashMap<String, Object>();
      this.resources = new HashMap<String, Resources>();
      instance.set(this);
      setLocale(Locale.getDefault());
      processor = new SwingProcessor();
   }
   
   /**
    * Returns the current application instance bound to the current thread.
    * This uses InheritableThreadLocal. This implies that it's also active 
    * for all created threads.
    * 
    * @return Application
    */
   public static Application getInstance() {
      return instance.get();
   }
   
   /**
    * Returns the class name of the object.
    */
   public String getClassName() {
      return getClass().getName();
   }
   
   /**
    * Returns the locale that is active for this application.
    * 
    * @return Locale
    */
   public Locale getLocale() {
      return locale;
   }
   
   /**
    * Specifies the locale for this application.
    * 
    * @param locale Locale
    */
   public void setLocale(Locale locale) {
      this.locale = locale;
   }
   
   /**
    * Returns the UI Processor associated with this application.
    */
   public UiProcessor getUiProcessor() {
      return processor;
   }
   
   /**
    * Assigns a default parameter for this application.
    * 
    * @param name String
    * @param value Object
    */
   public void setUiParameter(String name, Object value) {
      uiDefaults.put(name,value);
   }
   
   public Object getUiParameter(String name) {
      return uiDefaults.get(name);
   }
   
   /**
    * Returns the instance of Resources associated with this class. 
    * If there is no such instance, new Resources are built and cached,
    * with the resources of the superclass as parent.
    * 
    * @param clazz Class
    * @return Resources
    */
   public Resources getResources(Class<?> clazz) {
      String className = clazz.getName();
      Resources r = resources.get(className);
      if (r == null) {
         r = new Resources();
         resources.put(className, r);
         Resources p = null;
         Class<?> superClass = clazz.getSuperclass();
         if (superClass != null) {
            p = getResources(superClass);
         }
         r.build(clazz, locale, p);
      }
      return r;
   }
   
   public Database getDatabase() {
      return database;
   }
   
   public void setDatabase(Database database) {
      this.database = database;
   }
   
   /**
    * Method is called after the application is created. In this method 
    * the application should define its components, layouts, event handlers
    * etc.
    */
   protected abstract void start();
   
   /**
    * Hook for releasing allocated resources. Does nothing by default.
    */
   protected void stop() {}
   
   public void loadFileFromClient(LoadFileFromClientHandler handler) {
      methodInvoked("loadFileFromClient", handler);
   }
   
   public void storeFileToClient(StoreFileToClientHandler handler) {
   }
   
   public ApplicationAction createApplicationAction(String key) {
      ApplicationAction action = new ApplicationAction(this);
      Resources resources = getResources(getClass());
      resources.decorateAction(action, key);
      return action;
   }
   
   public GMenu createMenu(String key, GMenuBar owner) {
      GMenu menu = new GMenu();
      Resources resources = getResources(getClass());
      resources.decorateComponent(menu, key);
      owner.add(menu);
      return menu;
   }
   
   public GMenu createMenu(String key, GMenu owner) {
      GMenu menu = new GMenu();
      Resources resources = getResources(getClass());
      resources.decorateComponent(menu, key);
      owner.add(menu);
      return menu;
   }
   
   public GMenuItem createMenuItem(String key, GMenu owner) {
      ApplicationAction action = createApplicationAction(key);
      GMenuItem item = new GMenuItem(action);
      owner.add(item);
      return item;
   }
}
