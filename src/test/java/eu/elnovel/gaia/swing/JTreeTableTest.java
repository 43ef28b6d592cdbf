/*
 * Builds a JTreeTable over a TreeTableModel whose root Node makes two children whenever it is
 * explored. It then expands, collapses and selects rows through the table's tree, checking that
 * row counts, cell values and selection stay in step between the table and the tree.
 */
package eu.elnovel.gaia.swing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JTreeTableTest {

    /** A node whose sub nodes "name.1" and "name.2" are made when it is explored, two levels deep. */
    static class Node extends TreeTableNode {
        private final String name;

        Node(String name) {
            this.name = name;
            // 'r' and 'r.1', with lengths 1 and 3, can be explored, while 'r.1.1', with length 5,
            // cannot.
            setExplorable(name.length() < 5);
        }

        public Object getValueAt(int column) {
            // Column 1 holds the name length, for example 5 for 'r.1.2'.
            return column == 0 ? name : name.length();
        }

        protected void exploreImpl() {
            add(new Node(name + ".1"));
            add(new Node(name + ".2"));
        }
    }

    @Test
    public void expandingANodeExploresItAndItsSubNodesBecomeRows() {
        JTreeTable table = new JTreeTable(new TreeTableModel(new Node("r"), new String[] {"Name", "Length"}));
        assertEquals(2, table.getColumnCount());
        // Three rows means the root is shown and already expanded.
        assertEquals(3, table.getRowCount()); // r, r.1, r.2

        // Row 1 is r.1, and expanding it inserts r.1.1 and r.1.2 at rows 2 and 3, which pushes r.2
        // down to row 4.
        table.getTree().expandRow(1);

        assertEquals(5, table.getRowCount());
        assertEquals("r.1.2", table.getNodeForRow(3).toString());
        assertEquals(5, table.getValueAt(3, 1));
        assertEquals("r.2", table.getValueAt(4, 0).toString());
    }

    @Test
    public void tableAndTreeShareTheSelectionAcrossExpansion() {
        JTreeTable table = new JTreeTable(new TreeTableModel(new Node("r"), new String[] {"Name"}));
        table.getTree().expandRow(1);
        // Row 4 is r.2 once that expansion has happened.
        table.setRowSelectionInterval(4, 4);
        assertEquals("r.2", table.getTree().getSelectionPath().getLastPathComponent().toString());

        table.getTree().collapseRow(1);
        // Collapsing row 1 removes the two rows above the selection, so r.2 moves from row 4 to
        // row 2 and stays selected.
        assertEquals(2, table.getSelectedRow());

        table.getTree().setSelectionRow(1);
        assertEquals(1, table.getSelectedRow());
        table.clearSelection();
        // Clearing the table's selection also clears the tree's.
        assertEquals(null, table.getTree().getSelectionPath());
    }
}
