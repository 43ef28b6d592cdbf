/*
 * Stands for a null value; ObjectFactory resolves it to null.
 */
package eu.elnovel.gaia.config;

public class NullDescriptor extends Descriptor
{
}
