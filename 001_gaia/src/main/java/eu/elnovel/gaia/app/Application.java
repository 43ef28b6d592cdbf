package eu.elnovel.gaia.app;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One running application of one client: the root context of its controllers.
 * The first request starts the start controller, later requests go to the
 * controller running in the current context.
 */
public abstract class Application extends Context {

	private static final ThreadLocal<Application> instance = new ThreadLocal<Application>();

	/**
	 * Returns the application whose request the current thread processes
	 * (or which the current thread created).
	 */
	public static Application getInstance() {
		return instance.get();
	}

	public static void setInstance(final Application application) {
		instance.set(application);
	}

	/**
	 * Returns the hex SHA-256 digest of the password; the same password gives the same text.
	 */
	public static String encryptPassword(final String password) {
		if (password == null)
			return null;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] hash = digest.digest(password.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(Character.forDigit((b >> 4) & 0xF, 16));
				sb.append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	private String id;
	private ApplicationContainer applicationContainer;
	private long lastConnectionTime;
	private long timeout = 30 * 60 * 1000L;

	public Application() {
		setInstance(this);
	}

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public ApplicationContainer getApplicationContainer() {
		return applicationContainer;
	}

	public void setApplicationContainer(final ApplicationContainer applicationContainer) {
		this.applicationContainer = applicationContainer;
	}

	public long getLastConnectionTime() {
		return lastConnectionTime;
	}

	public void setLastConnectionTime(final long lastConnectionTime) {
		this.lastConnectionTime = lastConnectionTime;
	}

	/**
	 * Returns the time in milliseconds after the last request when the application times out.
	 */
	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(final long timeout) {
		this.timeout = timeout;
	}

	/**
	 * Returns the class name of the controller started by the first request.
	 */
	public abstract String getStartControllerClassName();

	/**
	 * Returns the file of the given name (e.g. for {@link FileDownloadController}).
	 */
	public abstract File getFile(String name);

	/**
	 * Returns the deepest open context: the one whose runner gets the next request.
	 * It is the application itself before the start controller runs.
	 */
	public Context getCurrentContext() {
		Context context = this;
		while (context.getChildContext() != null)
			context = context.getChildContext();
		return context;
	}

	/**
	 * Starts the start controller in a new context if none runs, otherwise
	 * forwards the request to the runner of the current context.
	 */
	public ApplicationResponse process(final ApplicationRequest request) {
		Context context = getCurrentContext();
		if (context == this) {
			Controller controller = Controller.getController(getStartControllerClassName());
			Context startContext = new Context(controller, controller, this);
			return controller.process(request, startContext);
		}
		return context.getRunner().forward(request, context);
	}

	/**
	 * Called when no request came within the timeout: the first call closes the
	 * application, a later one (the client came back or the time ran out again)
	 * removes it from its container.
	 */
	public void timedOut() {
		if (!isClosed()) {
			close();
		} else if (applicationContainer != null) {
			applicationContainer.finishApplication(this);
		}
	}
}
