package eu.elnovel.gaia.io;

import java.io.File;

public class FileSystemResource extends Resource {

	private File file;

	/**
	 * Create resource from <code>name</code>.
	 * 
	 * @param name name of the resource. 
	 */
	public FileSystemResource(String name) {
		super(name);
	}

	@Override
	public File getFile() {
		if (file == null) {
			file = new File(getName());
		}
		return file;
	}
}
