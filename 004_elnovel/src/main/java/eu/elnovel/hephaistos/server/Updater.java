/*
 * Checks the update server for a newer release at intervals for as long as the server runs. Each
 * check downloads a line-based update list, parses it into a Descriptor and compares its version
 * with the launcher's. If the listed version is newer, each listed file is downloaded into the lib
 * directory next to the launcher jar. A client launch file and a server launch file named after
 * the version are then written if absent, and last the server is flagged that a new version is
 * available. Files that already exist are neither downloaded nor rewritten, so a check that
 * stopped partway picks up where it left off.
 */
package eu.elnovel.hephaistos.server;

import eu.elnovel.gaia.launcher.Launcher;
import eu.elnovel.gaia.log.Log;
import eu.elnovel.gaia.log.LogFactory;
import eu.elnovel.gaia.swing.plugin.Version;
import eu.elnovel.gaia.util.Streams;
import eu.elnovel.hephaistos.server.launcher.HephaistosServerLauncher;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class Updater implements Runnable {

	/**
	 * Base address for the update list and for every downloadable file name.
	 */
	private static final String SERVER_PREFIX = "http://updates.example/products/hephaistos/update/";

	private HephaistosServerLauncher launcher;
	private HephaistosSwingServer server;
	private Log log;

	public Updater(HephaistosSwingServer server) {
		this.server = server;
		log = LogFactory.getInstance().getLog(this);
		// May be null, in which case update returns without doing anything.
		launcher = (HephaistosServerLauncher) Launcher.getInstance();
	}

	@Override
	public void run() {
		// The running flag is checked only between sleeps, so the thread can outlive the server by
		// up to one sleep period.
		while (server.isRunning()) {
			// Four hours after a successful check and one hour after a failed one; an interrupted
			// sleep is ignored and the loop carries on.
			long sleepTime = 4 * 60 * 60 * 1000;
			try {
				update();

			} catch (Throwable t) {
				log.error("Exception thrown while processing autoupdate from updates.example", t);
				sleepTime = 60 * 60 * 1000;
			}
			try {
				Thread.sleep(sleepTime);
			} catch (Exception e) {
			}
		}
	}

	private void update() {
		if (launcher == null) {
			return;
		}
		String launcherVersionStr = launcher.getVersion();
		Version launcherVersion = new Version(launcherVersionStr);
		Descriptor descriptor = downloadVersionDescriptor();
		Version newVersion = descriptor.version;
		// An equal or older version ends the check before anything is downloaded.
		if (!newVersion.isNewerThan(launcherVersion)) {
			log.info("No update needed.");
			return;
		}
		if (descriptor.downloadableFileNames != null) {
			for (String name : descriptor.downloadableFileNames) {
				downloadFile(name);
			}
		}

		// Example: version 2.5 with build 0 gives client/2_5.launch, whose name stripped of its
		// extension becomes the line "version 2.5", followed by the parsed client lines.
		File clientLaunchFile = createFile(descriptor, "client", "launch");
		if (!clientLaunchFile.exists()) {
			PrintWriter pw = null;
			try {
				pw = new PrintWriter(new FileWriter(clientLaunchFile));
				pw.print("version ");
				String fName = clientLaunchFile.getName();
				int dot = fName.lastIndexOf('.');
				fName = fName.substring(0, dot);
				fName = fName.replace('_', '.');
				pw.println(fName);
				for (String s : descriptor.clientLaunchStrings) {
					pw.println(s);
				}
				pw.flush();
				pw.close();
			} catch (Exception e) {
				if (pw != null) {
					pw.close();
				}
				// Removing the partial file lets the next check write it again, since it is only
				// written when absent.
				clientLaunchFile.delete();
				throw new RuntimeException("Cannot create new client launch file " + clientLaunchFile.getAbsolutePath(), e);
			}
		}

		File launchFile = createFile(descriptor, "launch", "launch");
		if (!launchFile.exists()) {
			PrintWriter pw = null;
			try {
				pw = new PrintWriter(new FileWriter(launchFile));
				for (String s : descriptor.serverLaunchStrings) {
					pw.println(s);
				}
				pw.flush();
				pw.close();
			} catch (Exception e) {
				if (pw != null) {
					pw.close();
				}
				launchFile.delete();
				throw new RuntimeException("Cannot create new server launch file " + launchFile.getAbsolutePath(), e);
			}
		}

		// Reached only after all downloads and both launch files succeed, because any failure
		// above throws first.
		server.setNewVersionAvailable(true);
	}

	/**
	 * Builds <launcher dir>/<subdir>/<major>_<minor>[_<build>].<extension>, leaving out the build
	 * part when it is zero or less; e.g. major 3, minor 1, build 7 with subdir launch gives
	 * launch/3_1_7.launch.
	 */
	private File createFile(Descriptor descriptor, String subdir, String extension) {
		File serverDirectory = launcher.getLauncherJarFile().getParentFile();
		StringBuilder sb = new StringBuilder();
		sb.append(serverDirectory.getAbsolutePath());
		sb.append("/");
		sb.append(subdir);
		sb.append("/");
		sb.append(descriptor.version.getMajor());
		sb.append("_");
		sb.append(descriptor.version.getMinor());
		if (descriptor.version.getBuild() > 0) {
			sb.append("_");
			sb.append(descriptor.version.getBuild());
		}
		sb.append(".");
		sb.append(extension);
		String fileName = sb.toString();
		log.info("Creating file " + fileName);
		return new File(fileName);
	}

	/**
	 * Reads lines of the form "instruction argument". Blank lines, lines starting with #, lines
	 * without a space, lines with an empty argument and unknown instructions are skipped. The list
	 * must contain a version line, because update reads the version from the result.
	 */
	private Descriptor downloadVersionDescriptor() {
		log.info("Checking new version on " + SERVER_PREFIX);
		Descriptor descriptor = new Descriptor();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		downloadFile(SERVER_PREFIX + "update.list", baos);
		byte[] array = baos.toByteArray();
		ByteArrayInputStream bais = new ByteArrayInputStream(array);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(bais, "utf-8"));
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					reader.close();
					break;
				}
				line = line.trim();
				if ("".equals(line) || line.startsWith("#")) {
					continue;
				}
				int space = line.indexOf(" ");
				if (space < 0) {
					continue;
				}
				String instruction = line.substring(0, space).trim();
				String argument = line.substring(space + 1).trim();
				if ("".equals(argument)) {
					continue;
				}

				if ("version".equalsIgnoreCase(instruction)) {
					// The version line is also copied into the client launch lines.
					descriptor.version = new Version(argument);
					descriptor.clientLaunchStrings.add("version " + argument);
					continue;
				}

				if ("date".equalsIgnoreCase(instruction)) {
					// Expects year.month.day; the month is 1-based in the list and shifted to
					// Calendar's 0-based month, and the time of day is zeroed.
					StringTokenizer stk = new StringTokenizer(argument, ".");
					int year = parseInt(stk);
					int month = parseInt(stk);
					int day = parseInt(stk);

					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.YEAR, year);
					calendar.set(Calendar.MONTH, month - 1);
					calendar.set(Calendar.DATE, day);
					calendar.set(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);

					descriptor.date = calendar.getTime();
					continue;
				}
				// Each file entry is queued for download and added with a lib/ prefix to the
				// server or client launch lines; doc entries go into the client launch lines as
				// doc lines.
				if ("server".equalsIgnoreCase(instruction)) {
					descriptor.downloadableFileNames.add(argument);
					descriptor.serverLaunchStrings.add("path lib/" + argument);
					continue;
				}

				if ("client".equalsIgnoreCase(instruction)) {
					descriptor.downloadableFileNames.add(argument);
					descriptor.clientLaunchStrings.add("path lib/" + argument);
					continue;
				}

				if ("doc".equalsIgnoreCase(instruction)) {
					descriptor.downloadableFileNames.add(argument);
					descriptor.clientLaunchStrings.add("doc lib/" + argument);
					continue;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("Cannot parse downloaded descriptor file", e);
		}
		log.info("There is version " + descriptor.version + " from " + descriptor.date + " available.");
		return descriptor;
	}

	/**
	 * A missing part makes nextToken throw NoSuchElementException, which the caller's catch wraps
	 * just like a non-numeric part.
	 */
	private int parseInt(StringTokenizer stk) {
		String s = stk.nextToken();
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Resolves the name under lib beside the launcher jar and rejects any name whose canonical
	 * path is not strictly inside lib, such as ../x.jar. An existing file is kept as it is.
	 * Otherwise the data goes into download.tmp in the target's directory and is copied to the
	 * final name only after the whole download has finished, so a failed download leaves no file
	 * under the final name.
	 */
	private void downloadFile(String serverRelativeSource) {
		File launcherFile = launcher.getLauncherJarFile();
		File appDir = launcherFile.getParentFile();
		File libDirectory = new File(appDir, "lib");
		File localFile = new File(libDirectory, serverRelativeSource);
		try {
			if (!localFile.getCanonicalPath().startsWith(libDirectory.getCanonicalPath() + File.separator)) {
				throw new RuntimeException("Invalid file name " + serverRelativeSource);
			}
		} catch (IOException e) {
			throw new RuntimeException("Cannot resolve file name " + serverRelativeSource, e);
		}
		if (localFile.exists()) {
			return;
		}
		// An old temporary file is deleted first, and failing to delete it aborts the download.
		File tmpFile = new File(localFile.getParentFile(), "download.tmp");
		if (tmpFile.exists()) {
			if (!tmpFile.delete()) {
				throw new RuntimeException("Cannot delete temporary file " + tmpFile.getAbsolutePath());
			}
		}
		downloadFile(SERVER_PREFIX + serverRelativeSource, tmpFile);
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
	 * The stream opened here is closed by the OutputStream variant.
	 */
	private void downloadFile(String serverSource, File outputFile) {
		OutputStream output = null;
		try {
			output = new FileOutputStream(outputFile);
		} catch (Exception e) {
			throw new RuntimeException("Cannot create output stream for " + outputFile.getAbsolutePath(), e);
		}
		downloadFile(serverSource, output);
	}

	/**
	 * Copies in 1 KB chunks and always closes both the connection stream and the given output,
	 * including a caller's in-memory buffer; any failure is rethrown as a RuntimeException that
	 * names the source.
	 */
	private void downloadFile(String serverSource, OutputStream output) {
		log.info("Downloading file " + serverSource);
		InputStream in = null;
		try {
			URL url = new URL(serverSource);
			URLConnection urlConn = url.openConnection();
			in = urlConn.getInputStream();
			byte[] buffer = new byte[1024];
			int numRead;
			while ((numRead = in.read(buffer)) != -1) {
				output.write(buffer, 0, numRead);
			}
			output.flush();
		} catch (Exception e) {
			throw new RuntimeException("Unable to download file from " + serverSource, e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ignore) {
			}
			try {
				output.close();
			} catch (IOException ignore) {
			}
		}
	}

	/**
	 * Result of parsing the update list; the three lists start empty and are filled in the order
	 * the lines appear.
	 */
	private class Descriptor {

		public Version version;
		public Date date;
		public List<String> serverLaunchStrings = new ArrayList<String>();
		public List<String> clientLaunchStrings = new ArrayList<String>();
		public List<String> downloadableFileNames = new ArrayList<String>();

	}

}
