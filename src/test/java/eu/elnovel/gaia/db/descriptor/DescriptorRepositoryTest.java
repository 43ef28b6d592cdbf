/*
 * Checks that a DescriptorRepository maps each object id a descriptor hands out back to that
 * descriptor, whether the descriptor came from getClassDescriptor or was registered with
 * addClassDescriptor.
 */
package eu.elnovel.gaia.db.descriptor;

import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;

/** Class descriptors found again by the ids of their objects. */
public class DescriptorRepositoryTest {

	@Test
	public void anObjectIdFindsTheDescriptorOfItsClass() {
		DescriptorRepository repository = new DescriptorRepository();
		ClassDescriptor list = repository.getClassDescriptor(ArrayList.class);
		ClassDescriptor string = repository.addClassDescriptor(String.class);
		// assertSame requires the very same descriptor instance, not an equal one.
		assertSame(list, repository.getClassDescriptor(list.assignNextObjectId()));
		assertSame(string, repository.getClassDescriptor(string.assignNextObjectId()));
	}
}
