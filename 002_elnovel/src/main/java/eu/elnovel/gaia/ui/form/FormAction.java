package eu.elnovel.gaia.ui.form;

import eu.elnovel.gaia.test.Assert;
import eu.elnovel.gaia.ui.event.Action;
import eu.elnovel.gaia.ui.event.ActionEvent;
import eu.elnovel.gaia.util.Reflection;

import java.lang.reflect.Method;

/**
 * Special form action implementation, that targets to execute given action method defined
 * in a form form-like object
 */
public class FormAction extends Action {

	private Object form;
	private Method method;

	/**
	 * Default constructor
	 */
	public FormAction() {
	}

	/**
	 * Explicit form like object declaration and method name, that we are going to execute.
	 * Specified method must have empty argument list.
	 * 
	 * @param form
	 * @param methodName
	 */
	public void bind(Object form, String methodName) {
		Assert.notNull(form, "Argument 'form' cannot be null");
		this.form = form;
		Assert.notNull(methodName, "Argument 'methodName' cannot be null");
		method = Reflection.getMethod(methodName, form);
		Assert.notNull(method, "No action method '" + methodName + "' declared in " + form.getClass().getName());
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Reflection.invoke(method, form);
	}
}
