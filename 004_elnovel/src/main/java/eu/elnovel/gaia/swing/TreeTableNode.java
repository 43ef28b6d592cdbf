/*
 * Node whose row values come from getValueAt by column index. Exploring and children come from
 * ExplorableTreeNode, and by default cell writes are ignored.
 */
package eu.elnovel.gaia.swing;

public abstract class TreeTableNode extends ExplorableTreeNode {

	public abstract Object getValueAt(int column);

	public void setValueAt(int column, Object value) {} // Override if required!

	public String toString() {
		Object obj = getValueAt(0);
		// A node that returns itself for column 0, as the demo does, would call its own toString
		// endlessly, so in that case the user object's text is used instead.
		if (obj == this) obj = getUserObject();
		if (obj == null) return "";
		return obj.toString();
		} // toString()

	} // class TreeTableNode
