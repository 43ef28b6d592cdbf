/*
 * When performed, calls a method of the given application chosen by name through reflection;
 * setMethod must be called before actionPerformed, or it throws.
 */
package eu.elnovel.gaia.server;

import eu.elnovel.gaia.ui.event.Action;
import eu.elnovel.gaia.ui.event.ActionEvent;
import eu.elnovel.gaia.util.Reflection;

import java.lang.reflect.Method;

public class ApplicationAction extends Action {
   
   private Application application;
   private String method;

   public ApplicationAction(Application application) {
      if (application == null) {
         throw new RuntimeException("Argument 'application' cannot be null");
      }
      this.application = application;
   }
   
   public String getMethod() {
      return method;
   }
   
   public void setMethod(String method) {
      if (method == null) {
         throw new RuntimeException("Argument 'method' cannot be null");
      }
      this.method = method;
   }
   
   public void actionPerformed(ActionEvent event) {
      if (method == null) {
         throw new RuntimeException("Method is null - setMethod() must be called first");
      }
      // The method is resolved by name on every invocation rather than cached.
      Method m = Reflection.getMethod(method, application);
      Reflection.invoke(m, application);
   }

}
