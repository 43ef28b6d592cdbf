/*
 * Single callback a visitor receives for each Visitable object.
 */
package eu.elnovel.gaia.visitor;

public interface Visitor
{
	public void visit(Visitable object);
}
