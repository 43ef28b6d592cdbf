/*
 * Object that can be handed a Visitor through accept.
 */
package eu.elnovel.gaia.visitor;

public interface Visitable
{
	public void accept(Visitor visitor);
}
