/*
 * Static stream helpers that open input from a path that may be a file or a classpath resource,
 * open output files and create missing parent directories, copy streams through a fixed buffer and
 * close streams quietly. The open methods signal absence by returning null rather than throwing,
 * so callers must check the result. copy and copyToByteArray never close the streams they are
 * given.
 */
package eu.elnovel.gaia.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Streams {

	
	private Streams() {
		
	}
	
	
	
	
	/**
	 * Tries four places in order and returns the first hit, or null. For "conf/app.xml" these are
	 * the file conf/app.xml, the file /conf/app.xml, the resource conf/app.xml relative to this
	 * class's package, and then /conf/app.xml from the classpath root.
	 */
	public static InputStream getInputStream(String resource) {

		checkNullResource(resource);
		
		File file = new File(resource);
		InputStream inputStream = getInputStream(file);
		if (inputStream == null) {

			String otherResource = resource;
			if (resource.startsWith("/")) {
				otherResource = resource.substring(1);
			} else {
				otherResource = "/" + resource;
			}
			
			file = new File(otherResource);
			inputStream = getInputStream(file);
			if (inputStream == null) {
				
				inputStream = Streams.class.getResourceAsStream(resource);
				if (inputStream == null) {

					inputStream = Streams.class.getResourceAsStream(otherResource);
				}
			
			}
		}
		
		return inputStream;
	}


	private static void checkNullResource(Object resource) {

		if (resource == null) {
			throw new NullPointerException("Argument 'resource' cannot be null");
		}
	}


	
	/**
	 * Returns null when the path is missing or is a directory; an existing file that cannot be
	 * opened raises a RuntimeException instead.
	 */
	public static InputStream getInputStream(File resource) {
		
		checkNullResource(resource);
		
		if (resource.exists() && resource.isFile()) {
			
			try {
				return new FileInputStream(resource);
			} catch(Exception e) {
				throw new RuntimeException("Cannot create InputStream for " + resource, e);
			}
		}
		return null;
	}
	
	
	public static OutputStream getOutputStream(String fileName) {
		
		return getOutputStream(new File(fileName));
	}
	
	
	/**
	 * Creates missing parent directories first. Returns null when they cannot be created, when the
	 * path exists but is not a regular file, or when opening fails. An existing file is truncated.
	 */
	public static OutputStream getOutputStream(File file) {
		
		if (!file.exists()) {
			File parent = file.getParentFile();
			// a plain relative file name has no parent directory
			if (parent != null && !parent.exists()) {
				if (!parent.mkdirs()) {
					return null;
				}
			}
		} else if (!file.isFile()) {
			return null;
		}
		
		try {
			return new FileOutputStream(file);
		} catch(FileNotFoundException e) {
			return null;
		}
	}
	

	
	/**
	 * Copies until read returns a non-positive count and then flushes the output. IOException is
	 * rethrown unchecked.
	 */
	public static void copy(InputStream input, OutputStream output) {
	
		try {

			byte[] buffer = new byte[4096];
		
			int count;
			while((count = input.read(buffer)) > 0) {
				output.write(buffer, 0, count);
			}
			output.flush();
		
		} catch(IOException ioe) {
		
			throw new RuntimeException(ioe);
		}
	}

	
	/**
	 * Reads all of the remaining input into memory.
	 */
	public static byte[] copyToByteArray(InputStream input) {
	
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		copy(input, bos);
		return bos.toByteArray();
	}
	

	
	/**
	 * Ignores null and swallows close failures, so it can sit in a finally block without hiding an
	 * earlier exception.
	 */
	public static void close(InputStream input) {

		if (input != null) {
			try {
				input.close();
			} catch(IOException ioe) { }
		}
	}
	
	
	public static void close(OutputStream output) {
		
		if (output != null) {
			try {
				output.close();
			} catch(IOException ioe) { }
		}
	}


	
}
