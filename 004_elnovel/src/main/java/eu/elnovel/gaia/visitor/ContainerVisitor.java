/*
 * Visitor with callbacks for entering and leaving a container object.
 */
package eu.elnovel.gaia.visitor;

public interface ContainerVisitor extends Visitor
{
	void visitContainerBegin(Object container);
	void visitContainerEnd(Object container);
}
