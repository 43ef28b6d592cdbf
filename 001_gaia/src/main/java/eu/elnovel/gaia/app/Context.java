package eu.elnovel.gaia.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Values of one controller run. Contexts form a chain from the application
 * (the root context) down to the context of the controller that is running:
 * each context has at most one child, the deepest one is the current context.
 */
public class Context {

	private Context parentContext;
	private Context childContext;
	private Controller starter;
	private Controller runner;
	private Map<String, Object> values;
	private boolean closed;

	/**
	 * Creates a root context (an application).
	 */
	protected Context() {
	}

	/**
	 * Creates a context in which <code>runner</code> runs, started by <code>starter</code>;
	 * it becomes the child of <code>parentContext</code>.
	 */
	public Context(final Controller starter, final Controller runner, final Context parentContext) {
		this.starter = starter;
		this.runner = runner;
		this.parentContext = parentContext;
		if (parentContext != null)
			parentContext.childContext = this;
	}

	public Context getParentContext() {
		return parentContext;
	}

	public Context getChildContext() {
		return childContext;
	}

	/**
	 * Returns the controller that started this context; it is told
	 * when the runner returns success or failure.
	 */
	public Controller getStarter() {
		return starter;
	}

	/**
	 * Returns the controller that receives the next request in this context.
	 */
	public Controller getRunner() {
		return runner;
	}

	public void setRunner(final Controller runner) {
		this.runner = runner;
	}

	public Application getApplication() {
		Context context = this;
		while (context.parentContext != null)
			context = context.parentContext;
		if (context instanceof Application)
			return (Application) context;
		return null;
	}

	public Object getValue(final String name) {
		if (values == null)
			return null;
		return values.get(name);
	}

	public void setValue(final String name, final Object value) {
		if (values == null)
			values = new HashMap<String, Object>();
		values.put(name, value);
	}

	public void removeValue(final String name) {
		if (values != null)
			values.remove(name);
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * Closes this context and its child contexts; the parent context
	 * becomes the current one again.
	 * 
	 * @return the parent context
	 */
	public Context close() {
		if (childContext != null)
			childContext.close();
		closed = true;
		if (parentContext != null && parentContext.childContext == this)
			parentContext.childContext = null;
		return parentContext;
	}
}
