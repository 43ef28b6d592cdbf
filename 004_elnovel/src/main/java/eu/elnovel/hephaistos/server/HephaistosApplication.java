/*
 * Serves one client session of the main application, with every request passing through process. A
 * timed-out session gets a close instruction, and any error thrown while handling a request gets
 * an error form that carries the stack trace. After such an error, exceptionWasThrown makes the
 * next request first roll back and close every context left open above the start context, so the
 * session goes on from there. The database stored under the "database" value is closed together
 * with the application.
 */
package eu.elnovel.hephaistos.server;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.launcher.Launcher;
import eu.elnovel.gaia.log.LogFactory;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.hephaistos.server.launcher.HephaistosServerLauncher;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class HephaistosApplication extends Application {

	/**
	 * Set when a request fails and cleared only after the next request has unwound the contexts it
	 * left open.
	 */
	private boolean exceptionWasThrown;

	public HephaistosApplication() {
		super();
		setTimeout(2 * 60 * 60 * 1000); // two hours
	}

	@Override
	public Context close() {
		// Put there by the HephaistosDatabase constructor; null when no database was attached to
		// this session.
		HephaistosDatabase db = (HephaistosDatabase) getValue("database");
		if (db != null) {
			db.close();
		}
		return super.close();
	}

	public String getStartControllerClassName() {
		return "eu.elnovel.hephaistos.server.controller.StartController";
	}

	@Override
	public ApplicationResponse process(ApplicationRequest request) {
		if (isClosed()) {
			// timeout
			super.timedOut();
			ApplicationResponse response = new ApplicationResponse();
			response.setInstruction("closeApplication");
			response.setFormId("eu/elnovel/hephaistos/client/form/AppFinishedForm.xml");
			return response;
		}
		if (exceptionWasThrown) {
			// roll back and close every context opened since the start context
			Context startContext = getChildContext();
			Context context = getCurrentContext();
			while (context != startContext && context != this) {
				// The parent is read before close so the walk can still move upward once this
				// context is closed.
				Context parent = context.getParentContext();
				Transaction transaction = (Transaction) context.getValue("transaction");
				if (transaction != null) {
					transaction.rollback();
				}
				context.close();
				context = parent;
			}
			// The incoming data is dropped, so the request runs against the start context without
			// it.
			request.setData(null);
			exceptionWasThrown = false;
		}
		try {
			return super.process(request);
		} catch (Throwable t) {
			LogFactory.getInstance().getLog(getClass()).error("Exception thrown in request processing", t);
			ApplicationResponse response = new ApplicationResponse();
			// otvori sa upozorenie da se nesto nije nako trebalo desiti
			response.setInstruction("openServerTab");
			response.setFormId("eu/elnovel/hephaistos/client/form/ExceptionForm.xml");
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			t.printStackTrace(pw);
			pw.flush();
			String s = sw.toString();
			ValueObject vo = new ValueObject();
			vo.setProperty("exception", s);
			response.setData(vo);
			// Makes the next call unwind the contexts this failed request left open.
			exceptionWasThrown = true;
			return response;
		}
	}

	public File getFile(String name) {
		// A ?update/ path resolves against the launcher jar's directory, e.g. ?update/lib/a.jar
		// with the jar in C:\app gives C:/app/lib/a.jar; with no launcher the bare remainder is
		// used relative to the working directory.
		if (name.startsWith("?update/")) {
			name = name.substring("?update/".length());
			HephaistosServerLauncher launcher = (HephaistosServerLauncher) Launcher.getInstance();
			if (launcher != null) {
				File dir = launcher.getLauncherJarFile().getParentFile();
				String s = dir.getAbsolutePath();
				s = s + "/";
				s = s + name;
				s = s.replace('\\', '/');
				name = s;
			}
		}
		return new File(name);
	}

}
