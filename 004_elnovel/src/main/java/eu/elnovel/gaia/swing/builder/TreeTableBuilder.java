/*
 * Reuses every TableBuilder initializer, column rule and binding, but creates a JTreeTable. The
 * covariant return type requires JTreeTable to be a JZebraTable.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.swing.JTreeTable;

public class TreeTableBuilder extends TableBuilder {

    @Override
    protected JTreeTable createObject() {
        JTreeTable treeTable = new JTreeTable();
        TableBoundRenderer renderer = new TableBoundRenderer();
        treeTable.setDefaultRenderer(Object.class, renderer);
        return treeTable;
    }
}
