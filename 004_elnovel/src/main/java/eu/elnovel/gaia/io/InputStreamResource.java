package eu.elnovel.gaia.io;

import java.io.InputStream;

public class InputStreamResource extends Resource {

	private InputStream inputStream;
	private boolean alreadyAccessed;

	public InputStreamResource(InputStream inputStream) {
		super("input stream " + System.identityHashCode(inputStream));
		this.inputStream = inputStream;
	}

	/**
	 * The stream can be read only once, so it is not opened to answer this.
	 */
	@Override
	public boolean exists() {
		return inputStream != null;
	}

	@Override
	public InputStream getInputStream() {
		if (alreadyAccessed) {
			throw new RuntimeException("Input stream already accessed");
		}
		alreadyAccessed = true;
		return inputStream;
	}
}
