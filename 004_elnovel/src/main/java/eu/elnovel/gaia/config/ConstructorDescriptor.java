package eu.elnovel.gaia.config;

// Represents constructor invocation in object configuration file.
public class ConstructorDescriptor extends Descriptor
{
}
