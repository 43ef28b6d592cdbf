/*
 * Contract for tree node renderers: a class name plus a property map per node state.
 */
package eu.elnovel.gaia.ui.tree;

import eu.elnovel.gaia.ui.GTree;

import java.util.Map;

public interface TreeRenderer
{
    String getClassName();
    Map<String, Object> render(Object value, GTree tree, boolean isSelected, boolean hasFocus, boolean isExpanded, boolean isLeaf);
}
