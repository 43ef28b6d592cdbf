/*
 * Configures AWT windows from string properties and routes child components into the window. Swing
 * windows that implement RootPaneContainer receive children in their content pane and can get a
 * glass pane created from a class name. Plain windows fall back to the container logic.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.util.ObjectBuilder;
import eu.elnovel.gaia.util.Reflection;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.RootPaneContainer;

public abstract class AbstractWindowBuilder<T extends Window> extends ContainerBuilder<T> {

	protected void initAlwaysOnTop(String value) {
		boolean b = parseBoolean(value);
		getObject().setAlwaysOnTop(b);
	}

	protected void initCursor(String value) {
		Cursor cursor = parseCursor(value);
		getObject().setCursor(cursor);
	}

	protected Cursor parseCursor(String value) {
		Object cursorInt = parseConstant(value, Cursor.class);
		// A name that parseConstant cannot resolve fails here instead of yielding a default
		// cursor.
		if (cursorInt==null) throw new RuntimeException("Cannot find cursor of type "+value);
		return new Cursor((Integer)cursorInt);
	}

	protected void initFocusableWindowState(String value) {
		boolean b = parseBoolean(value);
		getObject().setFocusableWindowState(b);
	}

	protected void initGlassPane(String value) {
		// Windows without a root pane ignore the glassPane property silently.
		if (getObject() instanceof RootPaneContainer) {
			Class<?> clazz = parseClass(value);
			Component comp = (Component)Reflection.createInstance(clazz);
			((RootPaneContainer)getObject()).setGlassPane(comp);
		}
	}

	protected void initLocationRelativeTo(String value) {
		Component c = null;
		// The literal "null" passes null to setLocationRelativeTo, which centers the window on the
		// screen; any other value is the id of a component builder.
		if (!"null".equals(value)) {
			ComponentBuilder<?> builder = (ComponentBuilder<?>)getFactory().getBuilder(value);
			c = builder.getObject();
		}
		getObject().setLocationRelativeTo(c);
	}

	@Override
	protected void addSwingChild(ObjectBuilder<?> builder) {
		Object thisObject = getObject();
		Object otherObject = builder.getObject();
		// Swing top-level windows hold their components in the content pane, so children are added
		// there instead of to the window itself.
		if (thisObject instanceof RootPaneContainer && otherObject instanceof Component) {
			((RootPaneContainer)thisObject).getContentPane().add( (Component)otherObject );
		} else {
			super.addSwingChild(builder);
		}
	}
}
