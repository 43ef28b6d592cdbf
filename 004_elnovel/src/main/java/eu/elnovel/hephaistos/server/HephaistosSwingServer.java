/*
 * Starts the server from a properties file named by the first argument. It checks and prepares the
 * log directory, the optional proxy, the port and the database location, then starts the server.
 * Each HephaistosApplication the server creates gets its own HephaistosDatabase opened on the
 * configured file. When autoupdate is on, start also runs an Updater on a separate thread, which
 * sets newVersionAvailable once a newer release has been fetched.
 */
package eu.elnovel.hephaistos.server;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.swing.server.ApplicationServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class HephaistosSwingServer extends ApplicationServer {

	/**
	 * Static because main sets it before the server instance exists; start reads it.
	 */
	private static boolean runUpdater;
	private String databaseName;
	private Thread updaterThread;
	/**
	 * Written by the updater thread.
	 */
	private boolean newVersionAvailable;

	@Override
	public void start() {
		super.start();
		if (runUpdater) {
			updaterThread = new Thread(new Updater(this));
			updaterThread.setName("Hephaistos Updater");
			updaterThread.start();
		}
	}

	@Override
	protected Application createApplication(ApplicationRequest request) {
		Application application = super.createApplication(request);
		// Only HephaistosApplication sessions get a database.
		if (application instanceof HephaistosApplication) {
			HephaistosDatabase db = new HephaistosDatabase(databaseName, application);
			application.setValue("database", db);
		}
		return application;
	}

	public boolean isNewVersionAvailable() {
		return newVersionAvailable;
	}

	public void setNewVersionAvailable(boolean newVersionAvailable) {
		this.newVersionAvailable = newVersionAvailable;
	}

	public static void main(String arg[]) {
		// Without an argument this throws ArrayIndexOutOfBoundsException before anything is read.
		String configFileName = arg[0];
		File configFile = new File(configFileName);
		System.out.println("Loading configuration from " + configFile.getAbsolutePath());
		Properties configuration = new Properties();
		try {
			InputStream is = new FileInputStream(configFile);
			configuration.load(is);
			is.close();
		} catch (Exception e) {
			throw new RuntimeException("Cannot load configuration", e);
		}
		String log = configuration.getProperty("log");
		if (log != null) {
			log = log.trim();
			if ("".equals(log)) {
				log = null;
			}
		}
		if (log == null) {
			throw new RuntimeException("Property 'log' in configuration file cannot be null or empty.");
		}
		// Example: a log value of C:\logs\ becomes C:/logs, and the log pattern becomes
		// C:/logs/server_%u.log.
		log = log.replace('\\', '/');
		if (log.endsWith("/")) {
			log = log.substring(0, log.length() - 1);
		}
		File logDir = new File(log);
		// A missing directory is created with its parents; an existing path that is not a
		// directory stops startup.
		if (!logDir.exists()) {
			logDir.mkdirs();
		} else {
			if (!logDir.isDirectory()) {
				throw new RuntimeException("Directory for logs " + log + " is not a directory.");
			}
		}
		log = log + "/server_%u.log";
		System.setProperty("log.factory.configuration", log);

		String autoupdate = configuration.getProperty("autoupdate");
		if (autoupdate == null) {
			runUpdater = false;
		} else {
			// parseBoolean gives true only for "true" in any letter case, so any other value turns
			// updating off.
			runUpdater = Boolean.parseBoolean(autoupdate.trim());
		}

		String proxyHost = configuration.getProperty("proxy.host");
		if (proxyHost != null) {
			proxyHost = proxyHost.trim();
			if ("".equals(proxyHost)) {
				proxyHost = null;
			}
		}
		String proxyPort = configuration.getProperty("proxy.port");
		if (proxyPort != null) {
			proxyPort = proxyPort.trim();
			if ("".equals(proxyPort)) {
				proxyPort = null;
			}
		}
		// Host and port must be set together; one without the other stops startup.
		if (proxyHost != null && proxyPort != null) {
			System.getProperties().put("proxySet", "true");
			System.getProperties().put("proxyHost", proxyHost);
			System.getProperties().put("proxyPort", proxyPort);
		} else {
			if (!(proxyHost == null && proxyPort == null)) {
				throw new RuntimeException("Both properties proxy.port and proxy.host in file server.config must be either set or empty.");
			}
		}

		HephaistosSwingServer server = new HephaistosSwingServer();
		String port = configuration.getProperty("port");
		// A blank or absent port falls back to 80.
		if (port == null || "".equals(port.trim())) {
			port = "80";
		}
		server.setPort(port.trim());
		String database = configuration.getProperty("database");
		if (database == null || "".equals(database.trim())) {
			throw new RuntimeException("There is no database defined in configuration file.");
		}
		database = database.trim();
		server.databaseName = database;
		File dbFile = new File(database);
		// Only the parent directories are created here, not the database file itself.
		if (!dbFile.exists()) {
			File dir = dbFile.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
		}

		System.out.println("Starting Hephaistos server");
		System.out.println("\tport = " + port);
		System.out.println("\tdatabase = " + database);
		server.start();
	}

}
