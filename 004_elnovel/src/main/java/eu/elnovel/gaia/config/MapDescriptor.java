/*
 * Descriptor of a map whose children are MapEntryDescriptors, one per entry.
 */
package eu.elnovel.gaia.config;

public class MapDescriptor extends SizedDescriptor
{
}
