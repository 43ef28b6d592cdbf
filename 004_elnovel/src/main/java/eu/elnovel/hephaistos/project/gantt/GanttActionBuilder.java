/*
 * Maps an "id" property to one of the node actions owned by the gantt of the form that the "form"
 * builder produces.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gaia.swing.builder.ActionBuilder;

import javax.swing.Action;

/**
 * Builder which retrieves the hephaiestos action by id.
 */
public class GanttActionBuilder extends ActionBuilder {

    protected Action createObject() {
        String id = getProperty("id");
        // Depends on the factory's "form" builder producing a GanttForm; any other type fails the
        // cast.
        GanttForm form = (GanttForm) getFactory().getBuilder("form").getObject();
        HephaistosGantt gantt = form.getGantt();
        if ("create".equals(id)) {
            return gantt.createNodeAction;
        } else if ("edit".equals(id)) {
            return gantt.editNodeAction;
        } else if ("indent".equals(id)) {
            return gantt.indentNodeAction;
        } else if ("unindent".equals(id)) {
            return gantt.unindentNodeAction;
        } else if ("moveUp".equals(id)) {
            return gantt.moveNodeUpAction;
        } else if ("moveDown".equals(id)) {
            return gantt.moveNodeDownAction;
        }
        // Any other id, including a missing one, ends in this exception.
        throw new RuntimeException("Unsupported action id = " + id);
    }
}
