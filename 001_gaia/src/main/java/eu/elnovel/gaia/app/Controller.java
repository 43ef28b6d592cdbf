package eu.elnovel.gaia.app;

import eu.elnovel.gaia.util.Reflection;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Root for all controllers in the application. Controllers handle
 * requests from user and decide what next should application display.
 */
public abstract class Controller {

	public static Controller getController(final String name) {
		Controller controller = null;
		synchronized(controllerByName) {
			controller = controllerByName.get(name);
			if (controller == null) {
				try {
					Class <?> clazz = Class.forName(name, false, Controller.class.getClassLoader());
					if (!Controller.class.isAssignableFrom(clazz)) {
						throw new RuntimeException("Class " + name + " is not a controller");
					}
					controller = (Controller) clazz.newInstance();
					controllerByName.put(name, controller);
				} catch (ClassNotFoundException cnfe) {
					throw new RuntimeException("Cannot find class " + name);
				} catch (Exception e) {
					throw new RuntimeException ("Cannot create instance of " + name, e);
				}
			}
		}		
		return controller;
	}

	private static Map<String, Controller> controllerByName = new HashMap<String, Controller>();
	
	/**
	 * Collects methods taking (ApplicationRequest, Context) as local action handlers;
	 * methods of subclasses take precedence over inherited ones.
	 */
	@SuppressWarnings("unchecked")
	public Controller () {
		for (Class clazz = getClass(); clazz != null; clazz = clazz.getSuperclass()) {	
			Method [] methods = clazz.getDeclaredMethods();
			if (methods != null) {
				for (Method m : methods) {
					Class [] argTypes = m.getParameterTypes();				
					if (argTypes != null && argTypes.length == 2
							&& ApplicationRequest.class.equals(argTypes[0])
							&& Context.class.equals(argTypes[1])) {
						String name = m.getName();
						if (!("process".equals(name)
								|| "forward".equals(name)
								|| "createContextForForward".equals(name))) {
							if (methodMapping == null) {
								methodMapping = new HashMap <String, Method> ();
							} else if (methodMapping.containsKey(name)) {
								continue;
							}
							methodMapping.put(name, m);
						}
					}
				}
			}			
		}
	}
	
	private Map<String, String> mapping;

	public Map<String, String> getMapping() {
		if (mapping == null)
			return Collections.emptyMap();
		return mapping;
	}

	public void setMapping(Map<String, String> mapping) {
		this.mapping = null;
		if (mapping != null) {
			for (String key: mapping.keySet()) {
				String value = mapping.get(key);
				addMapping(key, value);
			}
		}
	}
	
	public void addMapping(final String source, final String target) {
		if (mapping == null)
			mapping = new HashMap<String, String>();
		mapping.put(source, target);
	}
	
	private Map<String, Method> methodMapping;

	protected abstract ApplicationResponse process(final ApplicationRequest request, final Context context);

	/**
	 * Dispatches the request's action either to another controller (mapped name
	 * containing a dot) or to a local handler method of this controller.
	 */
	protected ApplicationResponse forward(final ApplicationRequest request, final Context context) {
		String actionName = request.getAction();
		String mappedName = getMapping().get(actionName);
		if (mappedName == null) {
			if (actionName.indexOf('.') < 0) {
				throw new RuntimeException("No mapping for action '" + actionName + "' in " + getClass().getName());				
			}
			mappedName = actionName;
		}
		if (mappedName.indexOf('.') > 0) {
			Controller controller = getController(mappedName);
			if (controller == null) {
				throw new RuntimeException("No controller class with name '" + mappedName 
						+ "' (mapped from '" + actionName + "') in " + getClass().getName());				
			}
			Context newContext = createContextForForward(request, controller, context);
			return controller.process(request, newContext);
		} 
		if (methodMapping != null) {
			Method method = methodMapping.get(mappedName);
			if (method != null) {
				return (ApplicationResponse) Reflection.invoke(method, this, request, context);
			} 
		}
		throw new RuntimeException("Unsupported mapping to local method for action = '" + actionName + "'"
				+ " (" + mappedName + ")"+ " in " + getClass().getName());	
	}
	
	protected Context createContextForForward(final ApplicationRequest request, final Controller targetController, final Context currentContext) {
		return new Context(this, targetController, currentContext);
	}
	
	/**
	 * Returns a successful response through {@link #success(ApplicationResponse, Context)}
	 * of the controller that started the given context.
	 */
	protected ApplicationResponse returnSuccess(final ApplicationResponse response, final Context context) {
		Controller controller = context.getStarter();
		return controller.success(response, context);			
	}

	/**
	 * Closes the context and returns the response. Subclasses may override it
	 * to do some extra work when returning a successful answer.
	 */
	protected ApplicationResponse success(final ApplicationResponse response, final Context context) {
		context.close();
		return response;
	}

	/**
	 * Returns a failed response through {@link #failure(ApplicationResponse, Context)}
	 * of the controller that started the given context.
	 */
	protected ApplicationResponse returnFailure(ApplicationResponse response, Context context) {
		Controller controller = context.getStarter();
		return controller.failure(response, context);			
	}

	/**
	 * Closes the context and returns the response. Subclasses may override it
	 * to do some extra work when returning a failed answer.
	 */
	protected ApplicationResponse failure(final ApplicationResponse response, final Context context) {
		context.close();
		return response;
	}
}
