/*
 * Base builder for AWT components: it applies common properties such as colors, size, font, border
 * and visibility. It also keeps the layout constraints that the parent container reads when it
 * adds this component. Colors accept a Color constant name, six hex digits or a comma list, and
 * borders accept a class with a no-argument constructor. Binding calls climb the tree: conversion
 * and new data come from the parent chain, and lookups search this builder first and then its
 * parent.
 */
package eu.elnovel.gaia.swing.builder;


import eu.elnovel.gaia.swing.Resources;
import eu.elnovel.gaia.util.ObjectBuilder;
import eu.elnovel.gaia.util.Reflection;
import eu.elnovel.gaia.util.ValueObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

public abstract class ComponentBuilder<T extends Component> extends SwingBuilder<T> {

	/**
	 * Holds an Integer, a constant resolved against the parent's layout class, or the object of a
	 * LayoutConstraintsBuilder child; null means the component is added without constraints.
	 */
	private Object layoutConstraints;

	@Override
	protected void addChild( ObjectBuilder<?> builder ) {
		// The generic tree link is recorded first, then the Swing-level attachment that subclasses
		// refine.
		super.addChild(builder);
		addSwingChild(builder);
	}

	protected void addSwingChild( ObjectBuilder<?> builder ) {
		if (builder instanceof LayoutConstraintsBuilder) {
			// Stored as this component's own constraints; they take effect only if set before the
			// parent container adds this component.
			layoutConstraints = builder.getObject();
		} else if (builder.getObject() instanceof Action) {
			// Action children are accepted silently
		} else {
			// Unknown child types are reported on standard output and otherwise dropped, not
			// treated as an error.
			System.out.println(
				"WARNING: cannot add "+builder.getObject().getClass().getName()
				+ " to "+getObject().getClass().getName());
		}
	}

	@Override
	protected void initId(String value) {
		super.initId(value);
		String name = getPropertyFromResourceBundle("name");
		if (name!=null) initName(name);
	}

	protected void initName(String value) {
		getObject().setName(value);
	}

	protected void initLayoutConstraint(String value) {
		// A parent builder that is not a ComponentBuilder fails here with ClassCastException.
		ComponentBuilder<?> parentBuilder = (ComponentBuilder<?>)getParent();
		if (parentBuilder==null) {
			throw new RuntimeException("Cannot process layoutConstraint for "+getObject()
				+" (id = "+getId()+"), there is no ObjectBuilder parent");
		}

		LayoutManager layout = ((Container)parentBuilder.getObject()).getLayout();
		if (layout==null) {
			throw new RuntimeException("Cannot process layoutConstraint for "+getObject()
				+" (id = "+getId()+"), parent container has no LayoutManager");
		}

		// The first character chooses the form: "2" becomes Integer 2, while other text is
		// resolved by parseConstant against the parent's layout class; an empty value throws
		// StringIndexOutOfBoundsException.
		char c = value.charAt(0);
		if (c>='0' && c<='9') {
			layoutConstraints = parseInt(value);
		} else {
			layoutConstraints = parseConstant(value, layout.getClass());
		}
	}

	public void setLayoutConstraints( Object object ) {
		layoutConstraints = object;
	}

	public Object getLayoutConstraints() {
		return layoutConstraints;
	}

	private void checkSwingComponent( String property ) {
		// Guards properties that only JComponent has, giving a readable error instead of a
		// ClassCastException for plain AWT components.
		if (!(getObject() instanceof JComponent)) {
			throw new RuntimeException("Cannot init property '"+property+"', "
				+getObject().getClass().getName()+" is not subclass of javax.swing.JComponent");
		}
	}

	protected void initForeground( String value ) {
		Color color = parseColor(value);
		getObject().setForeground(color);
	}

	protected void initBackground( String value ) {
		Color color = parseColor(value);
		getObject().setBackground(color);
	}

	protected Color parseColor(String value) {
		Color color = null;

		// No comma, or a comma only at index 0, selects the name-or-hex form; otherwise the value
		// is split on commas and spaces.
		if (value.indexOf(",")<=0) {
			Field[] fields = Color.class.getDeclaredFields();
			for (Field field : fields) {
				int mod = field.getModifiers();
				// Matches static final fields of Color by name ignoring case, so "red" and "RED"
				// both work; static fields of other types are skipped by the type check below.
				if (Modifier.isStatic(mod) && Modifier.isFinal(mod)) {
					String name = field.getName();
					if (value.equalsIgnoreCase(name)) {
						Class<?> type = field.getType();
						if (Color.class.equals(type)) {
							color = (Color)Reflection.getFieldValue(field, Color.class);
							break;
						}
					}
				}
			}

			if (color==null) {
				// Falls back to six hex digits: "ff8000" gives r 255, g 128, b 0. Fewer than six
				// characters throw StringIndexOutOfBoundsException, and a non-hex character throws
				// from parseHexChar.
				int r = 0, g = 0, b = 0;
				r = parseHexInt(value, 0);
				g = parseHexInt(value, 2);
				b = parseHexInt(value, 4);
				color = new Color(r, g, b);
			}

		} else {
			int r = 0, g = 0, b = 0;

			// "255, 128, 0" yields 255, 128, 0; missing trailing components stay 0, so "255" is
			// pure red, and values outside 0 to 255 make the Color constructor throw
			// IllegalArgumentException.
			StringTokenizer stk = new StringTokenizer(value, ", ");
			if (stk.hasMoreTokens()) r = parseInt(stk);
			if (stk.hasMoreTokens()) g = parseInt(stk);
			if (stk.hasMoreTokens()) b = parseInt(stk);
			color = new Color(r, g, b);
		}

		return color;
	}

	/**
	 * Parses two hexadecimal characters from string starting at specified position.
	 */
	private int parseHexInt( String text, int position ) {
		char c = text.charAt(position);
		int hi = parseHexChar(c);
		c = text.charAt(position+1);
		int lo = parseHexChar(c);
		// Shift binds tighter than the masks: 'f','f' gives 15<<4 = 240, masked to 240, or 15 =
		// 255.
		return hi << 4 & 0xf0 | lo;
	}

	private int parseHexChar( char c ) {
		switch (c) {
			case '0': return 0;
			case '1': return 1;
			case '2': return 2;
			case '3': return 3;
			case '4': return 4;
			case '5': return 5;
			case '6': return 6;
			case '7': return 7;
			case '8': return 8;
			case '9': return 9;
			case 'a':
			case 'A': return 10;
			case 'b':
			case 'B': return 11;
			case 'c':
			case 'C': return 12;
			case 'd':
			case 'D': return 13;
			case 'e':
			case 'E': return 14;
			case 'f':
			case 'F': return 15;
			default: throw new RuntimeException("Cannot parse, character '"+c+"' is not valid hexadecimal char");
		}
	}

	protected void initSize( String value ) {
		Dimension dim = parseDimension(value);
		getObject().setSize(dim);
	}

	protected void initOpaque( String value ) {
		checkSwingComponent("opaque");
		boolean opaque = parseBoolean(value);
		((JComponent)getObject()).setOpaque(opaque);
	}

	protected void initFont(String value) {
		// Font.decode takes forms such as "SansSerif-BOLD-12".
		Font font = Font.decode(value);
		getObject().setFont(font);
	}

	protected void initBorder( String value ) {
		checkSwingComponent("border");

		Border border = null;
		// The literal "null", in any case, removes the border.
		if (!"null".equalsIgnoreCase(value)) {
			// Tokenizing on brackets and commas lets a value written like a constructor call still
			// yield its class name as the first token.
			StringTokenizer stk = new StringTokenizer(value, " \t(,)");
			String typeString = stk.nextToken();

			Class<?> borderClass = null;
			// A dotted name is taken as fully qualified; a bare one such as "BevelBorder" is
			// looked up in javax.swing.border.
			if (typeString.indexOf('.')>0) {
				borderClass = parseClass(typeString);
			} else {
				borderClass = parseClass("javax.swing.border."+typeString);
			}

			if ((borderClass != null && "com.sun.java.swing.plaf.motif.MotifBorders$BevelBorder".equals(borderClass.getName()))
			|| CompoundBorder.class.equals(borderClass)
			|| EmptyBorder.class.equals(borderClass)
			|| EtchedBorder.class.equals(borderClass)
			|| MatteBorder.class.equals(borderClass)
			|| SoftBevelBorder.class.equals(borderClass)
			|| TitledBorder.class.equals(borderClass)) {
				// these border types are not instantiated here, border stays null
			} else {
				try {
					// Class.newInstance needs an accessible no-argument constructor; any failure
					// is rethrown as a RuntimeException naming the value, without the original
					// cause.
					border = (Border)borderClass.newInstance();
				} catch (Exception e) {
					throw new RuntimeException("Cannot create instance of border "+value);
				}
			}
		}
		((JComponent)getObject()).setBorder(border);
	}

	protected void initToolTipText(String value) {
		checkSwingComponent("toolTipText");
		((JComponent)getObject()).setToolTipText(value);
	}

	protected Icon parseIcon( String value ) {
		return Resources.getIcon(value);
	}

	protected void initEnabled( String value ) {
		boolean bValue = parseBoolean(value);
		getObject().setEnabled(bValue);
	}

	protected void initVisible( String value ) {
		boolean bValue = parseBoolean(value);
		getObject().setVisible(bValue);
	}

	@Override
	protected Object convertValue(Object value, Class<?> targetClass, String fullBinding) {
		// Conversion is delegated up the parent chain, so the top-most builder decides; only a
		// builder without a parent uses the inherited conversion. A parent that is not a
		// ContainerBuilder fails with ClassCastException.
		ContainerBuilder<?> parent = (ContainerBuilder<?>)getParent();
		if (parent!=null) return parent.convertValue(value, targetClass, fullBinding);
		return super.convertValue(value, targetClass, fullBinding);
	}

	@Override
	protected Object createBoundData(String binding) {
		ContainerBuilder<?> parent = (ContainerBuilder<?>)getParent();
		// New data always comes from the root of the parent chain.
		if (parent!=null) return parent.createBoundData(binding);

		// if non ContainerBuilder has no parent and needs data to bind, use ValueObject
		System.out.println("ComponentBuilder.createBoundData: new ValueObject for "+binding);
		return new ValueObject();
	}

	@Override
	protected Object findBoundData(String binding, SwingBuilder<?> caller) {
		Object object = super.findBoundData(binding, caller);
		// The search climbs only when this builder has nothing; skipping the caller keeps a parent
		// that asked this child from being asked again, which would recurse without end.
		if (object==null) {
			ContainerBuilder<?> parent = (ContainerBuilder<?>)getParent();
			if (parent!=null && parent!=caller) object = parent.findBoundData(binding, this);
		}
		return object;
	}
}
