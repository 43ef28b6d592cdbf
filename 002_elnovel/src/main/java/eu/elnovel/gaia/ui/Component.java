package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.server.Application;
import eu.elnovel.gaia.ui.border.Border;
import eu.elnovel.gaia.ui.event.Listener;
import eu.elnovel.gaia.ui.event.MouseClickEvent;
import eu.elnovel.gaia.ui.event.MouseClickListener;
import eu.elnovel.gaia.ui.event.PropertyChangeListener;
import eu.elnovel.gaia.ui.list.ListRenderer;
import eu.elnovel.gaia.ui.processor.UiObject;
import eu.elnovel.gaia.ui.table.TableRenderer;
import eu.elnovel.gaia.ui.tree.TreeRenderer;
import eu.elnovel.gaia.ui.treetable.TreeTableRenderer;
import eu.elnovel.gaia.validation.ValidationResult;
import eu.elnovel.gaia.validation.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * User interface component.
 */
public abstract class Component extends UiObject {
	private Container parent;
	private Font font;
	private Color background;
	private Color foreground;
	private boolean visible;
	private boolean enabled = true;
	private Style style;
	private Border border;
	private String tooltipText;

	private List<Validator> validators;
	private static Set<String> defaultsErrors = new HashSet<String>();

	public Component() {
		this.visible = true;

		String className = getClassName();
		int dot = className.lastIndexOf('.');
		if (dot > 0)
			className = className.substring(dot + 1);
		if ((className.charAt(0) == 'G') && Character.isUpperCase(className.charAt(1)))
			className = className.substring(1);
		installDefaults(className);
	}

	/**
	 * Get parent {@link Container}.
	 * 
	 * @return parent
	 */
	public Container getParent() {
		return parent;
	}

	/**
	 * Set parent.
	 * 
	 * @param container
	 *            parent
	 */
	void setParent(Container container) {
		this.parent = container;
	}

	/**
	 * Get window component containing this component.
	 * 
	 * @return GWindow parent {@link GWindow}
	 */
	public GWindow getWindow() {
		if (this instanceof GWindow) {
			return (GWindow) this;
		}
		Container parent = getParent();
		if (parent != null) {
			return parent.getWindow();
		}
		return null;
	}

	/**
	 * Install default background, foreground and font from the UI parameters whose keys start with the given prefix.
	 * 
	 * @param prefix
	 */
	protected void installDefaults(String prefix) {
		String key = prefix + ".background";
		this.background = (Color) getPropertyDefaultValue(key);
		reportDefaultsErrorIfNull(this.background, key);

		key = prefix + ".foreground";
		this.foreground = (Color) getPropertyDefaultValue(key);
		reportDefaultsErrorIfNull(this.foreground, key);

		key = prefix + ".font";
		this.font = (Font) getPropertyDefaultValue(key);
		reportDefaultsErrorIfNull(this.font, key);
	}

	private void reportDefaultsErrorIfNull(Object value, String key) {
		if (value == null) {
			if (isRenderer())
				return; // renderers need no own defaults

			String error = "Component.reportDefaultsErrorIfNull: no value for property " + key;
			if (defaultsErrors.contains(error)) {
				return;
			}
			defaultsErrors.add(error);
			System.out.println(error);
		}
	}

	protected Object getPropertyDefaultValue(String propertyName) {
		return Application.getInstance().getUiParameter(propertyName);
	}

	/**
	 * Get font. Can be still null.
	 * 
	 * @return the font
	 */
	public Font getFont() {
		if (font != null)
			return font;
		if (parent != null)
			return parent.getFont();
		return null;
	}

	/**
	 * Set the font.
	 * 
	 * @param font
	 *            the font to set
	 */
	public void setFont(Font font) {
		this.font = font;

		methodInvoked("setFont", font);

		firePropertyChanged("font");
	}

	/**
	 * Get background color.
	 * 
	 * @return background
	 */
	public Color getBackground() {
		if (background != null)
			return background;
		if (parent != null)
			return parent.getBackground();
		return null;
	}

	/**
	 * Set background color.
	 * 
	 * @param background
	 *            background
	 */
	public void setBackground(Color background) {
		this.background = background;

		methodInvoked("setBackground", background);

		firePropertyChanged("background");
	}

	/**
	 * Get foreground color. Can be null.
	 * 
	 * @return foreground
	 */
	public Color getForeground() {
		if (foreground != null)
			return foreground;
		if (parent != null)
			return parent.getForeground();
		return null;
	}

	/**
	 * Set foreground color.
	 * 
	 * @param foreground
	 *            foreground
	 */
	public void setForeground(Color foreground) {
		this.foreground = foreground;

		methodInvoked("setForeground", foreground);

		firePropertyChanged("foreground");
	}

	/**
	 * Get visibility flag.
	 * 
	 * @return visible
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Set component visibility.
	 * 
	 * @param visible
	 *            visible
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;

		methodInvoked("setVisible", visible);

		firePropertyChanged("visible");
	}

	/**
	 * Get enabled flag.
	 * 
	 * @return enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Set component enabled.
	 * 
	 * @param enabled
	 *            enable value
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;

		methodInvoked("setEnabled", enabled);

		firePropertyChanged("enabled");
	}

	/**
	 * Get optional {@link Style}.
	 * 
	 * @return the style
	 */
	public Style getStyle() {
		return style;
	}

	/**
	 * Set optional style.
	 * 
	 * @param style
	 *            the style to set
	 */
	public void setStyle(Style style) {
		this.style = style;

		methodInvoked("setStyle", style);

		firePropertyChanged("style");
	}

	/**
	 * Get border.
	 * 
	 * @return the border
	 */
	public Border getBorder() {
		return border;
	}

	/**
	 * Set border.
	 * 
	 * @param border
	 *            the border
	 */
	public void setBorder(Border border) {
		this.border = border;

		methodInvoked("setBorder", border);

		firePropertyChanged("border");
	}

	/**
	 * Get tooltip text.
	 * 
	 * @return tooltip text
	 */
	public String getTooltipText() {
		return tooltipText;
	}

	/**
	 * Set tooltip text.
	 * 
	 * @param tooltipText
	 *            tooltip text
	 */
	public void setTooltipText(String tooltipText) {
		this.tooltipText = tooltipText;

		methodInvoked("setTooltipText", tooltipText);

		firePropertyChanged("tooltipText");
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		addListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		removeListener(listener);
	}

	public void addMouseClickListener(MouseClickListener listener) {
		addListener(listener);
	}

	public void removeMouseClickListener(MouseClickListener listener) {
		removeListener(listener);
	}

	protected void fireMouseClicked(int modifiers) {
		List<Listener> listeners = getListeners();
		if (!listeners.isEmpty()) {
			MouseClickEvent event = null;
			for (Listener listener : listeners) {
				if (listener.getCategory().equals(MouseClickListener.class)) {
					if (event == null)
						event = new MouseClickEvent(this, modifiers);
					((MouseClickListener) listener).mouseClicked(event);
				}
			}
		}
	}

	/**
	 * Add validator. Several validators can be added to one component.
	 * 
	 * @param validator
	 */
	public void addValidator(Validator validator) {
		if (validators == null)
			validators = new ArrayList<Validator>();
		validators.add(validator);
	}

	/**
	 * Get all validators.
	 * 
	 * @return validators, never <code>null</code>
	 */
	public List<Validator> getValidators() {
		if (validators == null)
			return Collections.emptyList();
		return validators;
	}

	/**
	 * Validate content of the component by all its validators.
	 * 
	 * @param result
	 *            validation result
	 */
	public void validate(ValidationResult result) {
		List<Validator> validators = getValidators();
		for (Validator validator : validators) {
			validator.validate(this, result);
		}
	}

	@Override
	protected Object convertValue(Object value, Class<?> targetClass, String fullBinding) {
		Container parent = getParent();
		if (parent != null)
			return parent.convertValue(value, targetClass, fullBinding);
		return super.convertValue(value, targetClass, fullBinding);
	}

	@Override
	protected Object createBoundObject(String binding) {
		Container parent = getParent();
		if (parent != null)
			return parent.createBoundObject(binding);
		return null;
	}

	@Override
	protected Object findBoundObject(String binding, UiObject caller) {
		Object object = super.findBoundObject(binding, caller);
		if (object == null) {
			Container parent = getParent();
			if (parent != null && parent != caller) {
				object = parent.findBoundObject(binding, this);
			}
		}
		return object;
	}

	@Override
	protected void methodInvokedImpl(String methodName, Object[] arguments) {
		if (isRenderer())
			return; // renderers do not record method calls
		super.methodInvokedImpl(methodName, arguments);
	}

	private boolean isRenderer() {
		if ((this instanceof ListRenderer) || (this instanceof TableRenderer) || (this instanceof TreeRenderer) || (this instanceof TreeTableRenderer))
			return true;
		return false;
	}
}
