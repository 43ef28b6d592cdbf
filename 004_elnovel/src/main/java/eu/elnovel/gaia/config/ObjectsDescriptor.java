/*
 * Descriptor created for an objects element; it only groups child descriptors.
 */
package eu.elnovel.gaia.config;

public final class ObjectsDescriptor extends ContainerDescriptor
{
}
