/*
 * Checks a server for a newer client version and, when there is one, downloads the files it lists
 * and writes a launch file for that version. main reads the stored Configuration, sets proxy
 * system properties when a proxy is enabled, points the client at the server and runs update. Any
 * exception from update is logged rather than passed on. update asks the server for a plain-text
 * manifest, parses its version, path and doc lines, and compares the version with the one Main
 * reports. Downloads report through FileMediator, which maps each file's per-mille progress into
 * its own slice of Main's progress value.
 */
package eu.elnovel.hephaistos.client;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.launcher.ProgressMediator;
import eu.elnovel.gaia.log.LogFactory;
import eu.elnovel.gaia.swing.builder.ComponentBuilder;
import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;
import eu.elnovel.gaia.swing.plugin.Version;
import eu.elnovel.gaia.util.Streams;
import eu.elnovel.hephaistos.client.launcher.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.RootPaneContainer;

public class AutoupdateClient extends SwingClient {

	/**
	 * Version of the running client, read from Main and compared with the server's version tag.
	 */
	private Version currentVersion;
	/**
	 * Root for every downloaded file and for the launch subdirectory; checkInside keeps each
	 * written path below it.
	 */
	private File appDirectory;

	private AutoupdateClient() {
		Main launcher = Main.getInstance();
		String versionStr = launcher.getVersion();
		this.currentVersion = new Version(versionStr);
		this.appDirectory = launcher.getApplicationDirectory();
	}

	/**
	 * Left empty because update reads the one reply it needs straight from talkToServer.
	 */
	protected void processApplicationResponse(ApplicationResponse resp,
			SwingClientAction act) {
		// Empty on purpose
	}

	protected ComponentBuilder<?> getCurrentBuilder() {
		return null;
	}

	protected RootPaneContainer getCurrentWindow() {
		return null;
	}

	private void update() throws Exception {
		Main.getInstance().setProgress("Connecting to server");
		Main.getInstance().setProgress(1);
		ApplicationRequest req = new ApplicationRequest();
		req.setAction("eu.elnovel.hephaistos.server.HephaistosUpdateApplication");
		ApplicationResponse resp = talkToServer(req);

		Main.getInstance().setProgress("Checking version");
		Main.getInstance().setProgress(10);
		// The reply data is cast to a String and read as a line-based manifest in which blank
		// lines and lines starting with # are skipped.
		String serverString = (String) resp.getData();
		String newVersionStr = null;
		List<String> instructions = new ArrayList<String>();
		List<String> fileNamesToDownload = new ArrayList<String>();
		List<String> launcherStrings = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new StringReader(
				serverString));
		for (;;) {
			String line = reader.readLine();
			if (line == null)
				break;
			line = line.trim();
			if ("".equals(line) || line.startsWith("#"))
				continue;

			int space = line.indexOf(" ");
			// The first word is the instruction and the rest, trimmed, is its argument; any
			// instruction other than version, path or doc is ignored.
			String instruction = line.substring(0, space);
			String argument = line.substring(space + 1).trim();
			if ("version".equalsIgnoreCase(instruction)) {
				// If the manifest has several version lines, the last one wins.
				newVersionStr = argument;
				continue;
			}

			if ("path".equalsIgnoreCase(instruction)) {
				// For "path lib/a.jar" the whole line goes into the launch file and "lib/a.jar"
				// goes onto the download list. doc lines are downloaded but never written to the
				// launch file.
				launcherStrings.add(line);
				fileNamesToDownload.add(argument);
				continue;
			}

			if ("doc".equalsIgnoreCase(instruction)) {
				fileNamesToDownload.add(argument);
				instructions.add(line);
				continue;
			}

		}
		if (newVersionStr == null)
			throw new RuntimeException("No version tag from server delivered.");

		Version newVersion = new Version(newVersionStr);
		// An equal or older server version returns before any file is downloaded or written.
		if (!newVersion.isNewerThan(currentVersion))
			return; // Nothing to do

		// Now download files
		int count = fileNamesToDownload.size();
		int progress = Main.getInstance().getProgress();
		// Sets the progress budget for downloads. With 2 files and progress at 10, the cap is 500,
		// so each file gets (500 - 10) / 2 = 245 units.
		int maxProgress = 800;
		if (count < 4)
			maxProgress = 500;
		if (count > 0) {
			int fileRange = (maxProgress - progress) / count;
			for (String fileName : fileNamesToDownload)
				download(fileName, fileRange);
		}

		// Now write out the launch file
		Main.getInstance().setProgress("Saving new client launch file");
		// Progress is read again because the downloads have advanced it.
		progress = Main.getInstance().getProgress();
		Main.getInstance().setProgress(progress + 10);
		// Version "1.2.3" becomes "1_2_3.launch" inside the launch directory.
		String launchName = newVersionStr.replace('.', '_');
		launchName = launchName + ".launch";
		File launchDirectory = new File(appDirectory, "launch");
		File launchFile = new File(launchDirectory, launchName);
		checkInside(launchDirectory, launchFile);
		FileWriter writer = new FileWriter(launchFile);
		try {
			for (String s : launcherStrings) {
				writer.write(s);
				// Each line ends with CRLF, whatever the platform.
				writer.write("\r\n");
			}
			writer.flush();
		} finally {
			writer.close();
		}
	}

	/**
	 * range is this file's share of the progress value, as computed in update.
	 */
	private void download(String fileName, int range) {
		Main.getInstance().setProgress("Downloading " + fileName);
		FileMediator mediator = new FileMediator(range);
		String localFileName = appDirectory.getAbsolutePath() + "/" + fileName;
		// Backslashes are normalised so a server name written with either separator resolves the
		// same way.
		localFileName = localFileName.replace('\\', '/');
		File localFile = new File(localFileName);
		checkInside(appDirectory, localFile);
		// A file that already exists is never fetched or overwritten; its slice of the progress
		// bar is simply completed.
		if (localFile.exists()) {
			mediator.setProgressStep(1000);
			return;
		}

		// Remove a stale temporary file
		File tmpFile = new File(localFile.getParentFile(), "download.tmp");
		if (tmpFile.exists() && !tmpFile.delete())
			throw new RuntimeException("Cannot delete temporary file "
					+ tmpFile.getAbsolutePath());

		// Downloads the file to the temporary file
		download("?update/" + fileName, tmpFile, mediator);

		// Now copy to local file
		InputStream is = Streams.getInputStream(tmpFile);
		try {
			OutputStream os = Streams.getOutputStream(localFile);
			try {
				Streams.copy(is, os);
			} finally {
				Streams.close(os);
			}
		} finally {
			Streams.close(is);
		}

	}

	/**
	 * Compares canonical paths, which resolve ".." segments. The separator is appended so that a
	 * base of /app does not accept /app2/x. A path that cannot be resolved also fails with a
	 * RuntimeException.
	 */
	private static void checkInside(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator))
				basePath = basePath + File.separator;
			if (!file.getCanonicalPath().startsWith(basePath))
				throw new RuntimeException("File " + file.getAbsolutePath()
						+ " lies outside directory " + base.getAbsolutePath());
		} catch (IOException ioe) {
			throw new RuntimeException("Cannot resolve file "
					+ file.getAbsolutePath(), ioe);
		}
	}

	public static void main(String[] arg) {
		// Set up the client parameters
		Configuration configuration = Configuration.getInstance();
		File file = configuration.getFile();
		// Without a saved configuration file nothing is contacted, although Configuration has
		// already created its directory by this point.
		if (!file.exists())
			return; // Configuration never specified

		String server = configuration.getServer();
		String port = configuration.getPort();
		boolean useProxy = configuration.isProxyUseBoolean();
		if (useProxy) {
			String proxyHost = configuration.getProxyHost();
			String proxyPort = configuration.getProxyPort();
			System.getProperties().put("proxySet", "true");
			System.getProperties().put("proxyHost", proxyHost);
			System.getProperties().put("proxyPort", proxyPort);
		}
		AutoupdateClient client = new AutoupdateClient();
		client.setServerUrl("http://" + server + ":" + port);
		try {
			client.update();
		} catch (Exception e) {
			LogFactory.getInstance().getLog(client.getClass())
					.error("Exception thrown while autoupdating client", e);
		}
	}

	/**
	 * Turns progress reports for one download into positions within that file's slice of Main's
	 * progress.
	 */
	private class FileMediator implements ProgressMediator {
		private int fileStart;
		private int fileRange;
		private int range;
		private int step;
		private String text;

		public FileMediator(int size) {
			// Captures the current progress when the mediator is constructed, so it must be
			// created just before the file's download starts.
			this.fileStart = Main.getInstance().getProgress();
			this.fileRange = size;
		}

		public int getProgressRange() {
			return range;
		}

		public void setProgressRange(int max) {
			this.range = max;
		}

		public int getProgressStep() {
			return step;
		}

		public void setProgressStep(int step) {
			this.step = step;
			// step is in thousandths. With fileStart 10, fileRange 245 and step 500, the result is
			// 10 + 122500 / 1000 = 132. Multiplying before dividing keeps integer precision.
			int targetStep = fileStart + fileRange * step / 1000;
			Main.getInstance().setProgress(targetStep);
		}

		public String getProgressText() {
			return text;
		}

		public void setProgressText(String text) {
			this.text = text;
			Main.getInstance().setProgress(text);
		}

		/**
		 * Always returns false, so a download is never stopped through this mediator.
		 */
		public boolean isInterrupted() {
			return false;
		}

		public void close() {

		}

	}
}
