/*
 * Descriptor of an array; its class names the component type.
 */
package eu.elnovel.gaia.config;

public class ArrayDescriptor extends SizedDescriptor
{
}
