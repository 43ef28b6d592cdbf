package eu.elnovel.gaia.ui;

/**
 * GPopupMenu wrapper class for JPopupMenu.
 */
public class GPopupMenu extends Component {

    @Override
    public String getClassName() {
        return GPopupMenu.class.getName();
    }
}
