package eu.elnovel.gaia.util;

import eu.elnovel.gaia.plugin.Version;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public enum OperatingSystem {

	WINDOWS("Windows"), UNIX("Unix"), MAC("Mac"), UNKNOWN("Unknown");

	private static OperatingSystem currentOperatingSystem;

	private static Version currentOperatingSystemVersion;

	private String operatingSystemName;

	private OperatingSystem(String name) {
		this.operatingSystemName = name;
	}

	/**
	 * Detects the current operating system from the os.name property (once).
	 */
	public static OperatingSystem getCurrent() {
		if (currentOperatingSystem == null) {
			String property = System.getProperty("os.name"); //$NON-NLS-1$
			String loweredProperty = property.toLowerCase();
			if (loweredProperty.startsWith("windows")) { //$NON-NLS-1$
				currentOperatingSystem = WINDOWS;
			} else if (loweredProperty.startsWith("mac")) { //$NON-NLS-1$
				currentOperatingSystem = MAC;
			} else if (loweredProperty.startsWith("linux")) { //$NON-NLS-1$
				currentOperatingSystem = UNIX;
			} else if (loweredProperty.startsWith("unix")) { //$NON-NLS-1$
				currentOperatingSystem = UNIX;
			} else {
				currentOperatingSystem = UNKNOWN;
			}
			currentOperatingSystem.operatingSystemName = property;
			property = System.getProperty("os.version"); //$NON-NLS-1$
			currentOperatingSystemVersion = new Version(property);
		}
		return currentOperatingSystem;
	}

	public boolean isCurrent() {
		OperatingSystem os = getCurrent();
		if (this == os) {
			return true;
		} else {
			return false;
		}
	}

	public static String getCurrentName() {
		OperatingSystem os = getCurrent();
		return os.operatingSystemName;
	}

	/**
	 * @return the version of the operating system
	 */
	public static Version getCurrentVersion() {
		getCurrent();
		return currentOperatingSystemVersion;
	}

	@Override
	public String toString() {
		getCurrent();
		if (isCurrent()) {
			StringBuilder sb = new StringBuilder();
			sb.append(operatingSystemName);
			sb.append(" "); //$NON-NLS-1$
			sb.append(getCurrentVersion());
			return sb.toString();
		} else {
			return operatingSystemName;
		}
	}


	// -------------------------------------------------------------------------------
	// OS relative functions
	// -------------------------------------------------------------------------------

	/**
	 * Starts a web browser and opens given URL.
	 */
	public static void startBrowser(String url) {
		OperatingSystem os = getCurrent();
		if (os == MAC) {
			try {
				Class fileMgr = Class.forName("com.apple.eio.FileManager"); //$NON-NLS-1$
				Method openURL = fileMgr.getDeclaredMethod("openURL", new Class[] { String.class }); //$NON-NLS-1$
				openURL.invoke(null, url);
			} catch (Exception e) {
				throw new RuntimeException("Cannot open browser for URL " + url, e); //$NON-NLS-1$
			}
		} else if (os == WINDOWS) {
			try {
				Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url }); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (Exception e) {
				throw new RuntimeException("Cannot open browser for URL " + url, e); //$NON-NLS-1$
			}
		} else if (os == UNIX) {
			// assume Unix or Linux
			String[] browsers = new String[] { "firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape" }; //$NON-NLS-1$
			String browser = null;
			for (int count = 0; count < browsers.length && browser == null; count++) {
				try {
					if (Runtime.getRuntime().exec(new String[] { "which", browsers[count] }).waitFor() == 0) { //$NON-NLS-1$
						browser = browsers[count];
					}
				} catch (Exception e) {
				}
			}
			if (browser == null) {
				throw new RuntimeException("Cannot find browser for URL " + url + " (unknown type of browser installed)"); //$NON-NLS-1$
			}
			try {
				Runtime.getRuntime().exec(new String[] { browser, url });
			} catch (Exception e) {
				throw new RuntimeException("Cannot open browser for URL " + url, e); //$NON-NLS-1$
			}
		} else {
			throw new RuntimeException("This is an unknown operating system, cannot start a browser for URL " + url); //$NON-NLS-1$
		}
	}

	/**
	 * Sets property 'writeable' of the given file.
	 * If the file already has the requested state, returns immediately.
	 */
	public static void setFileWriteable(File file, boolean value) {
		boolean writeable = file.canWrite();
		if (writeable == value) {
			// nothing to do
			return;
		}
		// try to make the file writeable using java.io.File
		if (!value) {
			file.setReadOnly();
			return;
		} else {
			try {
				Class<?> fileClass = file.getClass();
				Method method = fileClass.getDeclaredMethod("setWritable", new Class[] { Boolean.TYPE }); //$NON-NLS-1$
				if (method != null) {
					method.invoke(file, new Object[] { Boolean.valueOf(value) });
					return;
				}
			} catch (Exception e) {
			}
		}
		// Java fails to make the file writeable - have to call operating system
		OperatingSystem os = getCurrent();
		if (os == WINDOWS) {
			// Windows
			try {
				Runtime.getRuntime().exec(new String[] { "attrib", "-R", file.getAbsolutePath() }).waitFor(); //$NON-NLS-1$ //$NON-NLS-2$
			} catch(Exception e) {
				// nothing to do
			}
		} else if (os == UNIX) {
			// Unix Linux
			try {
				Runtime.getRuntime().exec(new String[] { "chmod", "+w", file.getAbsolutePath() }).waitFor(); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (Exception e) {
				// nothing to do
			}
		} 
		if (file.canWrite()) {
			return;
		}
		// rewrite the file as the last possibility
		int cycle = 0;
		File target = null;
		while (true) {
			try {
				target = File.createTempFile(Long.toString(System.currentTimeMillis()), "tmp", file.getParentFile());
				if (target != null) {
					break;
				}
			} catch (SecurityException se) {
				throw new RuntimeException("Cannot make file " + file.getAbsolutePath() + " writeable.");
			} catch (Exception e) {
				// else trying again for at most 10 times
			}
			cycle++;
			if (cycle > 10) {
				throw new RuntimeException("Cannot make file " + file.getAbsolutePath() +" writeable.");
			}
		}
		// read the file and write it to the target
		InputStream ins = Streams.getInputStream(file);
		OutputStream ous = Streams.getOutputStream(target);
		try {
			Streams.copy(ins,ous);
		} finally {
			Streams.close(ins);
			Streams.close(ous);
		}
		// remove the file and rename the target to it
		if (!file.delete()) {
			 // something is completely messed up - terminate execution (without saving resources)
			throw new RuntimeException("Cannot make file " + file.getAbsolutePath() + " writeable.");
		}
		if (!target.renameTo(file)) {
			throw new RuntimeException("Cannot rename " + target.getAbsolutePath() + " to " + file.getAbsolutePath() + ".");
		}
	}

}
