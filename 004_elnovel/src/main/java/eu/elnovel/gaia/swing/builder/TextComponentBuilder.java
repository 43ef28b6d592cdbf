/*
 * Shared base for text component builders: it parses color, text and editability attributes and
 * binds values as text. Binding writes the value's toString, showing null as empty, and reads back
 * the current text as a String. So a bound Integer 5 comes back as the String "5".
 */
package eu.elnovel.gaia.swing.builder;

import java.awt.Color;
import java.util.Set;

import javax.swing.text.JTextComponent;

/**
 * Builder nejj. zaklad. zobrazovac textu
 *
 */
public abstract class TextComponentBuilder<T extends JTextComponent> extends ComponentBuilder<T> {

    protected void initSelectedTextColor(String value) {
        Color color = parseColor(value);
        getObject().setSelectedTextColor(color);
    }

    protected void initSelectionColor(String value) {
        Color color = parseColor(value);
        getObject().setSelectionColor(color);
    }

    protected void initText(String value) {
        // A null attribute clears the text instead of passing null on.
        if (value == null) {
            value = "";
        }
        getObject().setText(value);
    }

    protected void initEditable(String value) {
        boolean bValue = parseBoolean(value);
        getObject().setEditable(bValue);
    }

    @Override
    protected void setBoundValueToComponent(Object data, String fullBinding) {
        if (data == null) {
            data = "";
        }
        getObject().setText(data.toString());
    }

    @Override
    protected Object getBoundValueFromComponent(Set<Object> changedObjects, String fullBinding) {
        return getObject().getText();
    }
}
