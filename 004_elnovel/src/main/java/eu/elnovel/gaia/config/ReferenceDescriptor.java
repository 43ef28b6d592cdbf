/*
 * Names another registered entry, which ObjectFactory looks up at resolve time.
 */
package eu.elnovel.gaia.config;

public class ReferenceDescriptor extends NamedDescriptor
{
}
