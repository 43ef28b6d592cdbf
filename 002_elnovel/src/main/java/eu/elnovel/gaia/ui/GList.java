package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.list.AbstractList;

import java.util.List;

/**
 * GList wrapper class for JList.
 */
public class GList extends AbstractList {

    /**
     * Constructor without data.
     */
    public GList() {
        setMultiSelectEnabled(false);
    }

    /**
     * Constructor with data.
     * @param data  initial data
     */
    public GList(List<Object> data) {
        super(data);
        setMultiSelectEnabled(false);
    }

    /**
     * Constructor with data.
     * @param data  initial data
     */
    public GList(Object[] data) {
        super(data);
        setMultiSelectEnabled(false);
    }

    @Override
    public String getClassName() {
        return GList.class.getName();
    }
}
