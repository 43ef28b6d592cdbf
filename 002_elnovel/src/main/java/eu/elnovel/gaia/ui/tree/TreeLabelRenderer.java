/*
 * Renders tree nodes as labels through one shared instance: it applies the tree's colors, font and
 * border for the selection and focus state, changes the colors of a selected node without focus,
 * picks the leaf, open or closed icon, and sets the tree's text for the value. render returns the
 * resulting property map.
 */
package eu.elnovel.gaia.ui.tree;

import eu.elnovel.gaia.ui.Color;
import eu.elnovel.gaia.ui.GTree;
import eu.elnovel.gaia.ui.Icon;
import eu.elnovel.gaia.ui.list.ItemsComponent;
import eu.elnovel.gaia.ui.list.LabelRenderer;

import java.util.Map;

public class TreeLabelRenderer extends LabelRenderer implements TreeRenderer
{
    private static TreeLabelRenderer instance = new TreeLabelRenderer();
    public static TreeLabelRenderer getInstance()
    {
        return instance;
    }
    
    /**
     * The three icons start as null; whichever matches the node state is passed to setIcon
     * unchanged.
     */
    private Icon openIcon;
    private Icon closedIcon;
    private Icon leafIcon;
    
    protected TreeLabelRenderer()
    {
        super();
    }

    @Override
    public String getClassName()
    {
        return TreeLabelRenderer.class.getName();
    }
    
    public Icon getOpenIcon()
    {
        return openIcon;
    }

    public void setOpenIcon(Icon openIcon)
    {
        this.openIcon = openIcon;
    }

    public Icon getClosedIcon()
    {
        return closedIcon;
    }

    public void setClosedIcon(Icon closedIcon)
    {
        this.closedIcon = closedIcon;
    }

    public Icon getLeafIcon()
    {
        return leafIcon;
    }

    public void setLeafIcon(Icon leafIcon)
    {
        this.leafIcon = leafIcon;
    }

    /**
     * Final so every subclass goes through setupRendererComponent.
     */
    public final Map<String, Object> render(Object value, GTree tree, boolean isSelected, boolean hasFocus, boolean isExpanded, boolean isLeaf)
    {
        setupRendererComponent(value, tree, isSelected, hasFocus, isExpanded, isLeaf);
        return getRendererProperties();
    }

    // amount by which the background is darkened for a selected node without focus
    private static int DIFF = 40;
    
    protected void setupRendererComponent(Object value, ItemsComponent tree, boolean isSelected, boolean hasFocus, boolean isExpanded, boolean isLeaf)
    {
        Color background;
        Color foreground;
        renderColorsFontAndBorder(isSelected, hasFocus, tree);
        // Only selected but unfocused nodes are adjusted; other states keep what
        // renderColorsFontAndBorder set.
        if (isSelected && !hasFocus)
        {
            foreground = tree.getForeground();
            int rf = foreground.getRed();
            int gf = foreground.getGreen();
            int bf = foreground.getBlue();
            
            background = tree.getBackground();
            int rb = background.getRed();
            int gb = background.getGreen();
            int bb = background.getBlue();
            
            // Compares summed RGB values: a foreground lighter than the background (light text on
            // dark) switches to the selection colors instead of darkening.
            if ((rf + gf + bf) > (rb + gb + bb))
            {
                foreground = tree.getSelectionForeground();
                background = tree.getSelectionBackground();
            }
            else
            {
                // Each channel drops by DIFF and is clamped at 0: a background of (255, 255, 30)
                // becomes (215, 215, 0).
                if (rb >= DIFF)
                {
                    rb -= DIFF;
                }
                else
                {
                    rb = 0;
                }
                if (gb >= DIFF)
                {
                    gb -= DIFF;
                }
                else
                {
                    gb = 0;
                }
                if (bb >= DIFF)
                {
                    bb -= DIFF;
                }
                else
                {
                    bb = 0;
                }
                
                background = new Color(rb, gb, bb);
            }
            setForeground(foreground);
            setBackground(background);
        }
        // Leaf takes precedence over expanded state; a branch gets the open icon when expanded,
        // else the closed one.
        if (isLeaf)
        {
            setIcon(getLeafIcon());
        }
        else if (isExpanded)
        {
            setIcon(getOpenIcon());
        }
        else
        {
            setIcon(getClosedIcon());
        }
        // The tree decides how the value becomes text.
        setText(tree.convertValueToText(value));
    }
}
