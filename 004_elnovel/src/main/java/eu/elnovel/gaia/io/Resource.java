package eu.elnovel.gaia.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public abstract class Resource {

	private String name;

	/**
	 * Create a resource.
	 * 
	 * @param name name of resource.
	 */
	public Resource(String name) {
		this.name = name;
	}

	/**
	 * Return name of resource.
	 * 
	 * @return name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Return if resource exists as a file or can be opened as a stream.
	 */
	public boolean exists() {
		try {
			return getFile().exists();
		}
		catch (Throwable t) {
		}
		try {
			InputStream is = getInputStream();
			is.close();
			return true;
		}
		catch (Throwable t) {
		}
		return false;
	}

	/**
	 * Return a File associated to resource if available.
	 * 
	 * @return {@link File}.
	 */
	public File getFile() {
		throw new RuntimeException("Unsupported method getFile()");
	}

	/**
	 * Return an InputStream over the resource.
	 * 
	 * @return {@link InputStream}.
	 */
	public InputStream getInputStream() {
		try {
			return new FileInputStream(getFile());
		}
		catch (Throwable t) {
			throw new RuntimeException("Cannot find or open " + getName(), t);
		}
	}

	/**
	 * Return an Reader over the resource.
	 * 
	 * @return {@link Reader}.
	 */
	public Reader getReader() {
		return new InputStreamReader(getInputStream());
	}

	@Override
	public String toString() {
		return "resource [" + getName() + "]";
	}
}
