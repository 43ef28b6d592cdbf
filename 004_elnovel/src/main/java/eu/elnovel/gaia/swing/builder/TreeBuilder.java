/*
 * Builds a JTree and sets its editor, renderer, model and display options from string attributes.
 * Each value is parsed by an inherited helper and passed straight to the matching JTree setter.
 * Unlike the table builders, this class defines no binding and no child handling of its own.
 */
package eu.elnovel.gaia.swing.builder;

import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * SwingBuilder vlep JTree
 *
 */
public class TreeBuilder extends ComponentBuilder<JTree> {

    @Override
    protected JTree createObject() {
        return new JTree();
    }

    protected void initCellEditor(String value) {
        // parseInstance is called without a type argument, so an instance of the wrong type only
        // surfaces as a ClassCastException at this cast, as in initCellRenderer and initModel.
        TreeCellEditor editor = (TreeCellEditor) parseInstance(value);
        getObject().setCellEditor(editor);
    }

    protected void initCellRenderer(String value) {
        TreeCellRenderer renderer = (TreeCellRenderer) parseInstance(value);
        getObject().setCellRenderer(renderer);
    }

    protected void initDragEnabled(String value) {
        boolean b = parseBoolean(value);
        getObject().setDragEnabled(b);
    }

    protected void initEditable(String value) {
        boolean b = parseBoolean(value);
        getObject().setEditable(b);
    }

    protected void initExpandsSelectedPaths(String value) {
        boolean b = parseBoolean(value);
        getObject().setExpandsSelectedPaths(b);
    }

    /**
     * Decides whether an edit interrupted by, for example, a selection change is committed with
     * stopCellEditing rather than cancelled.
     */
    protected void setInvokesStopCellEditing(String value) {
        boolean b = parseBoolean(value);
        getObject().setInvokesStopCellEditing(b);
    }

    /**
     * Large-model mode lets the UI cache less per-row data; it is meant to be used with a fixed
     * row height.
     */
    protected void initLargeModel(String value) {
        boolean b = parseBoolean(value);
        getObject().setLargeModel(b);
    }

    protected void initModel(String value) {
        TreeModel model = (TreeModel) parseInstance(value);
        getObject().setModel(model);
    }

    protected void initRootVisible(String value) {
        boolean b = parseBoolean(value);
        getObject().setRootVisible(b);
    }

    protected void initRowHeight(String value) {
        // A value of zero or less lets the renderer decide each row's height.
        int i = parseInt(value);
        getObject().setRowHeight(i);
    }

    protected void initScrollsOnExpand(String value) {
        boolean b = parseBoolean(value);
        getObject().setScrollsOnExpand(b);
    }

    protected void initShowsRootHandles(String value) {
        boolean b = parseBoolean(value);
        getObject().setShowsRootHandles(b);
    }

    protected void initToggleClickCount(String value) {
        // Number of mouse clicks that expands or collapses a node.
        int i = parseInt(value);
        getObject().setToggleClickCount(i);
    }

    protected void initVisibleRowCount(String value) {
        int i = parseInt(value);
        getObject().setVisibleRowCount(i);
    }
}
