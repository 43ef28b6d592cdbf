/*
 * Shared base of the client and server launchers: it finds .launch files in a launch directory
 * next to the launcher jar and reads release versions from their names. A name such as
 * 1_2_3.launch stands for version 1.2.3. The constructor preselects the newest such file, and
 * subclasses may replace it through setLaunchFile before getVersion is used.
 */
package eu.elnovel.hephaistos.server.launcher;

import eu.elnovel.gaia.launcher.Launcher;

import java.io.File;
import java.util.StringTokenizer;

public abstract class AbstractHephaistosLauncher extends Launcher {
	private File launchFile;
	
	/**
	 * getLauncherJarFile is called here, before any subclass constructor body runs; newest is null
	 * when no launch file exists.
	 */
	protected AbstractHephaistosLauncher() {
		File newest = getNewestLaunchFile();
		setLaunchFile(newest);
	}
	
	public File getApplicationDirectory() {
		return getLauncherJarFile().getParentFile();
	}

	public File getLaunchFile() {
	    return launchFile;
    }

	public void setLaunchFile(File launchFile) {
	    this.launchFile = launchFile;
    }
	
	/**
	 * Only names ending in .launch are scanned, and the one with the highest three-part version is
	 * kept; on a tie the file listed first stays. Returns null when the directory is missing or
	 * holds no such file.
	 */
	public File getNewestLaunchFile() {
		File newestLaunchFile = null;
		File dir = new File(getApplicationDirectory(), "launch");
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null && files.length > 0) {
				int[] newestVersion = null;
				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					String name = file.getName();
					if (name.endsWith(".launch")) {
						int[] version = getParsedVersion(file);
						if (newestVersion != null) {
							boolean isNewer = false;
							// Compares major, minor and patch in turn: 1.10.0 against 1.9.5 is
							// equal at k=0 and larger at k=1, so it wins.
							for (int k = 0; k < 3; k++) {
								if (version[k] < newestVersion[k]) {
									break;
								} else if (version[k] > newestVersion[k]) {
									isNewer = true;
									break;
								}
							}
							if (isNewer) {
								newestVersion = version;
								newestLaunchFile = file;
							}
						} else {
							newestVersion = version;
							newestLaunchFile = file;
						}
					}
				}
			}
		}
		return newestLaunchFile;
	}
	
	private int[] getParsedVersion(File file) {
		int[] result = new int[3];
		String version = getVersion(file.getName());
		StringTokenizer tokenizer = new StringTokenizer(version, ".");
		for (int i = 0; i < 3; i++) {
			result[i] = parseVersion(tokenizer);
		}
		return result;
	}
	
	/**
	 * A missing or non-numeric part yields 0, so 2_a.launch parses as 2.0.0.
	 */
	private int parseVersion(StringTokenizer tokenizer) {
		if (tokenizer.hasMoreTokens()) {
			try {
				String s = tokenizer.nextToken();
				return Integer.parseInt(s);
			} catch (NumberFormatException e) {
				// a non-numeric part counts as 0
			} 
		}
		return 0;
	}
	
	public String getVersion() {
		String fileName = getLaunchFile().getName();
		return getVersion(fileName);
	}
	
	/**
	 * Keeps the name up to its first dot and turns underscores into dots; a name with no dot, or
	 * one starting with a dot, is used whole.
	 */
	public String getVersion(String shortFileName) {
		String version = shortFileName;
		int dot = shortFileName.indexOf('.');
		if (dot > 0) {
			version = shortFileName.substring(0, dot);
		}
		version = version.replace('_', '.');
		return version;
	}
}
