/*
 * Starts the server. It prints a banner, finds server.config beside the launcher jar and loads it
 * as properties. The launch file is the one named by the config's launch entry or, when that entry
 * is absent or blank, the newest one in the launch directory. main then applies that file's
 * instructions and starts the server class with the config file's absolute path as its only
 * argument. Every setup failure prints a message and ends the process with status 1.
 */
package eu.elnovel.hephaistos.server.launcher;

import eu.elnovel.gaia.launcher.Launcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class HephaistosServerLauncher extends AbstractHephaistosLauncher {

	private static HephaistosServerLauncher launcher;
	
	private File configFile;
	
	private HephaistosServerLauncher() {
		// Stored before any check, so getServerInstance returns this launcher from here on.
		launcher = this;
		
		System.out.println("Hephaistos Server Launcher");
		System.out.println("(C) Example Corp, 2010");
		System.out.println("www.vendor.example");
		System.out.println();
		
		File dir = getLauncherJarFile().getParentFile();
		if (dir == null || ! dir.exists()) {
			System.out.println("Cannot find directory of hephaistos_server.jar");
			System.exit(1);
		}
		
		configFile = new File(dir, "server.config");
		if (! configFile.exists()) {
			System.out.println("Cannot find file server.config (must be in the same directory as hephaistos_server.jar)");
			System.exit(1);
		}
		
		Properties configuration = new Properties();
		try {
			InputStream is = new FileInputStream(configFile);
			configuration.load(is);
			is.close();
		} catch (Exception e) {
			new Exception("Cannot load configuration from " + configFile.getAbsolutePath(), e).printStackTrace();
			System.exit(1);
		}
		
		String launchFileName = configuration.getProperty("launch");
		if (launchFileName != null) {
			launchFileName = launchFileName.trim();
			if ("".equals(launchFileName)) {
				launchFileName = null;
			}
		}
		File launchFile = null;
		if (launchFileName == null) {
			launchFile = getNewestLaunchFile();
		} else {
			// A relative name is resolved against the process working directory, not the jar
			// directory.
			File file = new File(launchFileName);
			if (! (file.exists() && file.isFile())) {
				System.out.println("File " + launchFileName + " defined in configuration is not valid launch file.");
				System.exit(1);
			}
			launchFile = file;
		}
		
		if (launchFile == null) {
			System.out.println("Cannot find valid .launch file");
			System.exit(1);
		}
		// Replaces the launch file preselected by the base constructor.
		setLaunchFile(launchFile);

		System.out.println("Version " + getVersion());
		System.out.println();
	}

	public static HephaistosServerLauncher getServerInstance() {
		if (launcher == null) {
			launcher = new Proxy();
		}
		return launcher;
	}
	
	public static void main(String[] args) {
		HephaistosServerLauncher launcher = new HephaistosServerLauncher();
		launcher.processInstructions(launcher.getLaunchFile());
		launcher.invokeMain("eu.elnovel.hephaistos.server.HephaistosSwingServer", new String[] {launcher.configFile.getAbsolutePath()});
	}
	
	public static HephaistosServerLauncher getInstance() {
		return getServerInstance();
	}
	
	/**
	 * Used only when no launcher was constructed; it reports a fixed jar file, created on first
	 * call and then cached.
	 */
	private static class Proxy extends HephaistosServerLauncher {
		private File thisFile;
		@Override
		public File getLauncherJarFile() {
			if (thisFile == null) {
				thisFile = new File("e:/jdoe/work/test/server/proxyLoader.jar");
			}
			return thisFile;
		}
	}
}
