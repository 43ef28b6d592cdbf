/*
 * Builder that fills a CellConstraints from string attribute values, one init method per
 * attribute, each writing into the object returned by getObject. x, y, width and height go to the
 * grid position and span, the resize flags to the weights, and the border methods to the four side
 * flags. under places the cell below one already built by another builder found through the
 * factory, so that builder must be created before this one.
 */
package eu.elnovel.gaia.swing.form;

import eu.elnovel.gaia.swing.builder.ComponentBuilder;
import eu.elnovel.gaia.swing.builder.GridBagConstraintsBuilder;
import eu.elnovel.gaia.util.ObjectBuilder;
import eu.elnovel.gaia.util.ObjectBuilderFactory;

import java.awt.GridBagConstraints;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A GridBagConstraintsBuilder that builds CellConstraints instances
 * rather than GridBagConstraints.
 */
public class CellConstraintsBuilder
        extends GridBagConstraintsBuilder {

    public CellConstraintsBuilder() {
    }

    protected CellConstraints createObject() {
        // Returning CellConstraints here is what allows the border methods to cast getObject
        // without checks.
        return new CellConstraints();
    }

    protected void initX(String value) {
        initGridX(value);
    }

    protected void initY(String value) {
        initGridY(value);
    }

    protected void initWidth(String value) {
        initGridWidth(value);
    }

    protected void initHeight(String value) {
        initGridHeight(value);
    }

    protected void initResizeX(String value) {
        boolean b = parseBoolean(value);
        if (b) {
            // GridBagLayout hands out extra space in proportion to weight, so every resizable cell
            // gets 100 and shares equally, while 0 keeps a cell at its preferred size.
            getObject().weightx = 100;
        } else {
            getObject().weightx = 0;
        }
    }

    protected void initResizeY(String value) {
        boolean b = parseBoolean(value);
        if (b) {
            getObject().weighty = 100;
        } else {
            getObject().weighty = 0;
        }
    }

    protected void initUnder(String value) {
        // Places this cell below the cell of the first CellConstraintsBuilder child of the referenced builder
        ObjectBuilderFactory factory = super.getFactory();
        // The value is the id of another builder; anything that is not a ComponentBuilder fails
        // the cast.
        ComponentBuilder<?> builder = (ComponentBuilder<?>) factory.getBuilder(value);
        if (builder != null) {
            List<ObjectBuilder<?>> children = builder.getChildren();
            for (ObjectBuilder<?> child: children) {
                if (child instanceof CellConstraintsBuilder) {
                    CellConstraints cell = (CellConstraints) ((CellConstraintsBuilder) child).getObject();
                    // Example: a referenced cell at gridy 2 with gridheight 1 puts this cell at
                    // gridy 4, leaving row 3 between them.
                    getObject().gridy = cell.gridy + cell.gridheight + 1;
                    return;
                }
            }
        }
        // Reached both when the id is unknown and when the builder has no CellConstraintsBuilder
        // child.
        throw new RuntimeException(new StringBuilder("Cannot find a component with id=").append(value).toString());
    }

    protected void initLeftBorder(String value) {
        boolean b = parseBoolean(value);
        ((CellConstraints) getObject()).leftBorder = b;
    }

    protected void initTopBorder(String value) {
        boolean b = parseBoolean(value);
        ((CellConstraints) getObject()).topBorder = b;
    }

    protected void initRightBorder(String value) {
        boolean b = parseBoolean(value);
        ((CellConstraints) getObject()).rightBorder = b;
    }

    protected void initBottomBorder(String value) {
        boolean b = parseBoolean(value);
        ((CellConstraints) getObject()).bottomBorder = b;
    }

    protected void initBorder(String value) {
        // Tokens may be split by spaces or commas, for example "left, bottom". Sides are only
        // turned on, never off, an empty value changes nothing, and any other word rejects the
        // whole value.
        StringTokenizer stk = new StringTokenizer(value, " ,");
        while (stk.hasMoreTokens()) {
            String s = stk.nextToken();
            if ("left".equalsIgnoreCase(s)) {
                ((CellConstraints) getObject()).leftBorder = true;
            } else if ("top".equalsIgnoreCase(s)) {
                ((CellConstraints) getObject()).topBorder = true;
            } else if ("right".equalsIgnoreCase(s)) {
                ((CellConstraints) getObject()).rightBorder = true;
            } else if ("bottom".equalsIgnoreCase(s)) {
                ((CellConstraints) getObject()).bottomBorder = true;
            } else {
                throw new RuntimeException(new StringBuilder("Invalid border declaration: ").append(value).toString());
            }
        }
    }
}
