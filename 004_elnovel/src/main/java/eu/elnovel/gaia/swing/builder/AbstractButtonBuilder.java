/*
 * Maps textual properties onto the AbstractButton held by the builder: each init method parses its
 * string and calls the matching setter on getObject(). Button text can also come from the resource
 * bundle once the id is known. An action property pulls a fully initialized Action from another
 * builder in the same factory.
 */
package eu.elnovel.gaia.swing.builder;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SwingConstants;

public abstract class AbstractButtonBuilder<T extends AbstractButton> extends ComponentBuilder<T> {

	@Override
	protected void initId(String value) {
		// super.initId must run first so the id is known before the bundle lookup of "text"; a
		// missing key leaves the text untouched.
		super.initId(value);
		String text = getPropertyFromResourceBundle("text");
		if (text!=null) initText(text);
	}

	protected void initText(String value) {
		getObject().setText(value);
	}

	protected void initIcon(String value) {
		Icon icon = parseIcon(value);
		getObject().setIcon(icon);
	}

	protected void initIconTextGap(String value) {
		int iValue = parseInt(value);
		getObject().setIconTextGap(iValue);
	}

	protected void initHorizontalAlignment(String value) {
		// Unboxing into setHorizontalAlignment throws NullPointerException if parseConstant
		// resolves nothing.
		Integer iValue = (Integer)parseConstant(value, SwingConstants.class);
		getObject().setHorizontalAlignment(iValue);
	}

	protected void initVerticalAlignment(String value) {
		Integer iValue = (Integer)parseConstant(value, SwingConstants.class);
		getObject().setVerticalAlignment(iValue);
	}

	protected void initSelected(String value) {
		boolean bValue = parseBoolean(value);
		getObject().setSelected(bValue);
	}

	protected void initActionCommand(String value) {
		getObject().setActionCommand(value);
	}

	protected void initAction(String value) {
		// The value is the id of another builder registered in the factory; a builder that is not
		// an ActionBuilder fails here with ClassCastException.
		ActionBuilder actionBuilder = (ActionBuilder)getFactory().getBuilder(value);
		actionBuilder.initObjectProperties(); // ensure that properties are initialized
		Action action = actionBuilder.getObject();
		getObject().setAction(action);
	}
}
