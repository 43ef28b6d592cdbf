/*
 * Descriptor of a collection; without a class, ObjectFactory uses java.util.ArrayList.
 */
package eu.elnovel.gaia.config;

public class CollectionDescriptor extends SizedDescriptor
{
}
