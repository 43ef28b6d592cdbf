/*
 * Activity type entity that prints as its name, falling back to the superclass text while no name
 * is set.
 */
package eu.elnovel.hephaistos.project.entity;

import java.io.Serializable;

public class ProjectActivityType extends ProjectActivityTypeGen
    implements Serializable
{

    public ProjectActivityType() {
        super();
    }

    @Override
    public String toString() {
        String n = getName();
        if (n != null) {
            return n;
        }
        return super.toString();
    }

}
