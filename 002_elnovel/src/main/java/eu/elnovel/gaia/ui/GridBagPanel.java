/*
 * Panel laid out by GridBagLayout that places components with one shared, mutable
 * GridBagConstraints acting as a cursor. Each add writes the constraints for the next cell and
 * moves x right, while nextRow resets x to 0 and moves y down. A label and its component take two
 * columns. Because the same constraints object is reused, any change made through getConstraints
 * carries over to later adds.
 */
package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.layout.GridBagConstraints;
import eu.elnovel.gaia.ui.layout.GridBagLayout;

public class GridBagPanel extends GPanel
{
    private GridBagConstraints gbc;
    private Insets insets;
    private Insets separatorInsets;

    public GridBagPanel()
    {
        setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.x = 0;
        gbc.y = 0;
        gbc.width = 1;
        gbc.height = 1;
        gbc.anchor = "west";
        gbc.fill = "none";
        insets = new Insets(2, 1, 2, 1);
        gbc.insets = insets;
        separatorInsets = new Insets(2, 10, 2, 2);
        // Adds an empty label at x 0 and an empty GLabel at x 1, then moves to the next row, so
        // caller content starts at x 0, y 1.
        add("", new GLabel(), true);
    }

    /**
     * Uses whatever values gbc holds at that moment, then advances x by one. Width, anchor, fill
     * and insets are not reset, so they carry over from the previous placement.
     */
    @Override
    public void add(Component component)
    {
        adjustConstraints(gbc, component);
        add(component, gbc);
        gbc.x++;
    }

    /**
     * A non-null label gets ": " appended unless it is empty or ends in ":". For example "Name"
     * becomes "Name: " while "Name:" is left as it is. x advances once for each of the two columns
     * even when the label or the component is null, so the pair always takes two columns.
     */
    public void add(String label, Component component, boolean nextRow)
    {
        GLabel labelComponent = null;
        if (label != null)
        {
            label = label.trim();
            if (label.length() > 0 && !label.endsWith(":"))
            {
                label += ": ";
            }
            gbc.width = 1;
            gbc.height = 1;
            gbc.anchor = "north_east";
            gbc.fill = "none";
            gbc.insets = insets;
            labelComponent = new GLabel(label);
            adjustConstraints(gbc, labelComponent);
            add(labelComponent, gbc);
        }
        gbc.x++;
        if (component != null)
        {
            gbc.width = 1;
            gbc.height = 1;
            gbc.anchor = "north_west";
            gbc.fill = "both";
            gbc.insets = insets;
            adjustConstraints(gbc, component);
            add(component, gbc);
        }
        gbc.x++;
        if (nextRow)
        {
            nextRow();
        }
    }

    public void add(String label, Component component)
    {
        add(label, component, false);
    }

    public GSeparator addSeparator()
    {
        return addSeparator(new GSeparator());
    }

    public GSeparator addSeparator(String text)
    {
        return addSeparator(new GSeparator(text));
    }

    /**
     * Starts a new row if the current one already holds something, then places the separator with
     * width 0 and the separator insets and moves to the next row. That width and those insets stay
     * in gbc until a labelled add resets them.
     */
    private GSeparator addSeparator(GSeparator separator)
    {
        if (gbc.x > 0)
        {
            nextRow();
        }
        gbc.width = 0;
        gbc.insets = separatorInsets;
        add(separator);
        nextRow();
        return separator;
    }

    public GridBagConstraints getConstraints()
    {
        return gbc;
    }

    /**
     * Hook called with the shared constraints just before each placement made by this class's add
     * methods. By default it changes nothing, and any change made here stays in gbc for later
     * components.
     */
    protected void adjustConstraints(GridBagConstraints constraints, Component component)
    {
    }

    public void nextRow()
    {
        gbc.x = 0;
        gbc.y++;
    }
}
