package eu.elnovel.gaia.io;

import java.io.InputStream;

public class ClassPathResource extends Resource {

	private ClassLoader loader;
	private Class<?> clazz;

	/**
	 * Create resource from <code>name</code>.
	 * 
	 * @param name name of the resource. 
	 */
	public ClassPathResource(String name) {
		this(name, (ClassLoader) null);
	}

	/**
	 * Create resource from <code>name</code> using a designated class loader.
	 * 
	 * @param name name of the resource.
	 * @param loader class loader.
	 */
	public ClassPathResource(final String name, final ClassLoader loader) {
		super(name);
		this.loader = loader;
	}

	/**
	 * Create resource from <code>name</code> loaded relative to the given class.
	 * 
	 * @param name name of the resource.
	 * @param clazz reference class used to load the resource.
	 */
	public ClassPathResource(final String name, final Class<?> clazz) {
		super(name);
		this.clazz = clazz;
	}

	@Override
	public InputStream getInputStream() {
		InputStream is = null;
		if (clazz != null) {
			is = clazz.getResourceAsStream(getName());
		}
		else {
			ClassLoader cl = (loader != null) ? loader : ClassPathResource.class.getClassLoader();
			is = cl.getResourceAsStream(getName());
		}
		if (is == null) {
			throw new RuntimeException("Cannot find or open resource " + getName());
		}
		return is;
	}
}
