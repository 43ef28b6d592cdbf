/*
 * Serves client-update sessions: each session lasts five minutes, starts at
 * ClientUpdateController, and maps ?update/ file paths into the launcher's application directory.
 * A timed-out session gets only a close instruction, with no form.
 */
package eu.elnovel.hephaistos.server;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.hephaistos.server.launcher.HephaistosServerLauncher;

import java.io.File;

public class HephaistosUpdateApplication extends Application {

	private File appDirectory;

	public HephaistosUpdateApplication() {
		super();
		setTimeout(300000); // 5 minutes
		HephaistosServerLauncher launcher = HephaistosServerLauncher.getInstance();
		// Needs a HephaistosServerLauncher instance at construction; the directory is read once
		// and used by every getFile call.
		appDirectory = launcher.getApplicationDirectory();
	}

	public String getStartControllerClassName() {
		return "eu.elnovel.hephaistos.server.controller.ClientUpdateController";
	}

	@Override
	public ApplicationResponse process(ApplicationRequest request) {
		if (isClosed()) {
			// timeout
			super.timedOut();
			ApplicationResponse response = new ApplicationResponse();
			response.setInstruction("closeApplication");
			return response;
		}
		return super.process(request);
	}

	public File getFile(String name) {
		// Example: ?update/lib/a.jar with the directory /opt/app gives /opt/app/lib/a.jar; other
		// names are used unchanged.
		if (name.startsWith("?update/")) {
			name = name.substring("?update/".length());
			String s = appDirectory.getAbsolutePath();
			s = s + "/";
			s = s + name;
			s = s.replace('\\', '/');
			name = s;
		}
		return new File(name);
	}

}
