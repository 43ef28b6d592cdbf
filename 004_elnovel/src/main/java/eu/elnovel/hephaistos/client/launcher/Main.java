/*
 * Starts the client by picking the newest .launch file, applying its instructions, running the
 * autoupdate client and then the Swing client, with a splash screen showing progress. If the
 * update left a different release, the class path is cleared and rebuilt from the new file before
 * the Swing client starts. One static instance is shared, so the splash painting can read the
 * current version.
 */
package eu.elnovel.hephaistos.client.launcher;

import eu.elnovel.gaia.launcher.Launcher;
import eu.elnovel.hephaistos.server.launcher.AbstractHephaistosLauncher;

import java.io.File;

/**
 * Main entry point of Hephaistos Launcher
 * Contains SplashScreen, loading bar and calls hephaistos classes for
 * Autoupdate and the Swing client
 * 
 */
public class Main extends AbstractHephaistosLauncher {

	/**
	 * Set by the constructor; getMainInstance creates a Proxy while it is still null.
	 */
	private static Main instance;

	protected Main() {
		instance = this;
	}
	
	/**
	 * Progress calls do nothing until main registers the splash screen as progress mediator.
	 */
	public void setProgress(String text) {
		SplashScreen screen = (SplashScreen)getProgressMediator();
		if (screen != null) {
			screen.setProgressText(text);
		}
	}
	
	public void setProgress(int step) {
		SplashScreen screen = (SplashScreen)getProgressMediator();
		if (screen != null) {
			screen.setProgressStep(step);
		}
	}
	
	/**
	 * Returns 0 when no splash screen is registered.
	 */
	public int getProgress() {
		SplashScreen screen = (SplashScreen)getProgressMediator();
		if (screen != null) {
			return screen.getProgressStep();
		}
		return 0;
	}

	public static Main getMainInstance() {
		if (instance == null) {
			instance = new Proxy();
		}
		return instance;
	}
	
	public static void main(String[] args) {
		Main main = new Main();
		File launchFile = main.getNewestLaunchFile();
		if (launchFile == null) {
			throw new RuntimeException("Cannot find .launch file");
		}
		main.setLaunchFile(launchFile);
		// Kept so the release can be compared after the autoupdate step.
		String currentVersion = main.getVersion();
		
		SplashScreen splash = new SplashScreen();
		main.setProgressMediator(splash);
		splash.setProgressRange(1000);
		splash.setProgressStep(1);
		splash.setProgressText("Checking new release");
		main.processInstructions(launchFile);
		main.invokeMain("eu.elnovel.hephaistos.client.AutoupdateClient");
		
		splash.setProgressText("Starting Hephaistos client");
		File newFile = main.getNewestLaunchFile();
		String newVersion = main.getVersion(newFile.getName());
		// Versions are compared as strings taken from file names, so any difference triggers the
		// reload, not only a higher release.
		if (! currentVersion.equals(newVersion)) {
			main.setLaunchFile(newFile);
			main.clearClassPath();
			main.processInstructions(newFile);
		}
		main.invokeMain("eu.elnovel.hephaistos.client.HephaistosSwingClient");
		
		splash.close();
	}
	
	public static Main getInstance() {
		return getMainInstance();
	}
	
	/**
	 * Used only when no Main was constructed; it reports a fixed jar file, created on first call
	 * and then cached.
	 */
	private static class Proxy extends Main {
		private File thisFile;
		@Override
		public File getLauncherJarFile() {
			if (thisFile == null) {
				thisFile = new File("e:/jdoe/work/test/client/proxyLoader.jar");
			}
			return thisFile;
		}
	}
}
