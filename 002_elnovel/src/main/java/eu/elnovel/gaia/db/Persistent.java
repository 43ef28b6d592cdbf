/*
 * Contract for stored objects: an id, validation into a result, and proxy materialization.
 */
package eu.elnovel.gaia.db;

import eu.elnovel.gaia.validation.ValidationResult;

/**
 * Interface for persistent objects.
 */
public interface Persistent {

  Long getId();
  
  void setId(Long id);

  void validate(ValidationResult errors);
  
  boolean isProxy();
  
  Persistent materialize();
}
