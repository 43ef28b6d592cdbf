/*
 * Builds a JTextArea with a font derived from the label font and applies rows, columns, tab size
 * and wrapping from parsed attributes. Text, colors, editability and binding come from
 * TextComponentBuilder.
 */
package eu.elnovel.gaia.swing.builder;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * SwingBuilder vlep JTextArea
 *
 */
public class TextAreaBuilder extends TextComponentBuilder<JTextArea> {

    @Override
    protected JTextArea createObject() {
        JTextArea textArea = new JTextArea();
        // A fresh JLabel supplies the current look and feel's label font. The area keeps its name
        // and style and is one point smaller, e.g. 12 becomes 11.
        Font labelFont = new JLabel().getFont();
        Font textAreaFont = new Font(labelFont.getName(), labelFont.getStyle(), labelFont.getSize() - 1);
        textArea.setFont(textAreaFont);
        return textArea;
    }

    protected void initColumns(String value) {
        int columns = parseInt(value);
        getObject().setColumns(columns);
    }

    protected void initRows(String value) {
        int rows = parseInt(value);
        getObject().setRows(rows);
    }

    protected void initTabSize(String value) {
        int size = parseInt(value);
        getObject().setTabSize(size);
    }

    protected void initLineWrap(String value) {
        boolean wrap = parseBoolean(value);
        getObject().setLineWrap(wrap);
    }

    protected void initWrapStyleWord(String value) {
        boolean word = parseBoolean(value);
        getObject().setWrapStyleWord(word);
    }
}
