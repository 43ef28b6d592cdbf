/*
 * Contract for every stored object: an id, a version number, validation, and proxy handling
 * through isProxy and materialize.
 */
package eu.elnovel.gaia.db;

import eu.elnovel.gaia.validation.ValidationResult;

public interface Persistent {

	public Long getId();
	
	public void setVersion(int version);
	
	public int getVersion();

	public void validate(ValidationResult result);
	
	public boolean isProxy();
	
	public Persistent materialize();
	
	public void setId(Long id);
}
