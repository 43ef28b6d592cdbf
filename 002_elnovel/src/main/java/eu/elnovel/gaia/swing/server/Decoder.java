/*
 * Resolves server objects named in a client message and runs the client's method calls on them. An
 * id is looked up in the UI processor's component registry. If it is not found there, it is
 * compared with the Application's own id. Any other id raises a RuntimeException, so
 * getOrCreateUiObject never creates anything. The create methods turn decoded fields into this
 * UI's value types. invoke checks the method name against a fixed allow-list, then lets a UiObject
 * target dispatch the call itself and uses reflection for any other target.
 */
package eu.elnovel.gaia.swing.server;

import eu.elnovel.gaia.server.Application;
import eu.elnovel.gaia.ui.Color;
import eu.elnovel.gaia.ui.Dimension;
import eu.elnovel.gaia.ui.Font;
import eu.elnovel.gaia.ui.Icon;
import eu.elnovel.gaia.ui.Insets;
import eu.elnovel.gaia.ui.Point;
import eu.elnovel.gaia.ui.Rectangle;
import eu.elnovel.gaia.ui.processor.UiObject;
import eu.elnovel.gaia.ui.processor.UiProcessor;
import eu.elnovel.gaia.util.Reflection;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Decoder extends AbstractDecoder {

	/** The methods that the Swing client invokes on server objects; no other is taken from a message. */
	private static final Set<String> CLIENT_METHODS = new HashSet<String>(Arrays.asList("setUiParameter", "setText",
			"setSelected", "setSelectedObject", "fireValueChanged", "setDate", "fireActionPerformed", "fireMouseClicked",
			"fireTabClose", "explore", "processResult", "setFileName", "setSelectedFiles", "startTransfer", "openFile",
			"transferFile", "closeFile", "endTransfer"));

	@Override
	protected Object getOrCreateUiObject(String id, String className) {
		// An id that matches neither a registered component nor the application id ends the read
		// with an exception; className is used only in the message.
		Object object = getCachedUiObject(id);
		if (object == null) {
			throw new RuntimeException("Object " + className + " with id = " + id + " does not exist on server.");
		}
		return object;
	}

	@Override
	protected Object getCachedUiObject(String id) {
		UiProcessor processor = Application.getInstance().getUiProcessor();
		Object object = processor.getComponent(id);
		if (object == null) {
			Application app = Application.getInstance();
			// The Application is not a registered component, so it is found only by matching its
			// id.
			if (app.getId().equals(id)) {
				object = app;
			}
		}
		return object;
	}

	@Override
	protected Object createColor(int r, int g, int b, int alpha) {
		return new Color(r, g, b, alpha);
	}

	@Override
	protected Object createFont(String name, String style, int size) {
		return new Font(name, style, size);
	}

	@Override
	protected Object createPoint(int x, int y) {
		return new Point(x, y);
	}

	@Override
	protected Object createDimension(int width, int height) {
		return new Dimension(width, height);
	}

	@Override
	protected Object createRectangle(int x, int y, int width, int height) {
		return new Rectangle(x, y, width, height);
	}

	@Override
	protected Object createInsets(int left, int top, int right, int bottom) {
		return new Insets(left, top, right, bottom);
	}

	@Override
	protected Object createIcon(String name) {
		return new Icon(name);
	}

	@Override
	protected void invoke(String methodName, List<Object> arguments, Object target) {
		Method method;
		// The name check comes before any lookup, so a name outside CLIENT_METHODS is rejected
		// even when the target has such a method.
		if (!CLIENT_METHODS.contains(methodName)) {
			throw new RuntimeException("Method " + methodName + " cannot be invoked from client");
		}
		// A null or empty argument list becomes null, which selects the no-argument path below.
		// For example, [] takes the plain lookup, while ["abc"] takes the array branch.
		Object[] argArray = null;
		if (arguments != null && !arguments.isEmpty()) {
			argArray = arguments.toArray();
		}
		// UiObject targets dispatch the call themselves and receive null when there are no
		// arguments. Reflection serves only other targets, such as the Application returned by
		// getCachedUiObject.
		if (target instanceof UiObject) {
			((UiObject) target).invokedFromClient(methodName, argArray);
		} else {
			if (argArray == null) {
				method = Reflection.getMethod(methodName, target);
				Reflection.invoke(method, target);
			} else {
				method = Reflection.getMethod(methodName, target, argArray);
				Reflection.invoke(method, target, argArray);
			}
		}
	}

}
