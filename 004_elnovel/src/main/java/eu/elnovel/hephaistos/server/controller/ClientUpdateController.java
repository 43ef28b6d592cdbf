/*
 * Serves the client launch file. The constructor reads, once, the file in the application
 * directory's client subdirectory that has the same name as the server's launch file. Each
 * processed request then answers with that text as its data.
 */
package eu.elnovel.hephaistos.server.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.hephaistos.server.launcher.HephaistosServerLauncher;

import java.io.File;
import java.io.FileReader;
import java.io.StringWriter;

public class ClientUpdateController extends HephaistosController {
    private String clientLaunch;

    public ClientUpdateController() {
        HephaistosServerLauncher launcher = HephaistosServerLauncher
                .getInstance();
        File serverLaunchFile = launcher.getLaunchFile();
        String name = serverLaunchFile.getName();
        File appDirectory = launcher.getApplicationDirectory();
        File clientDirectory = new File(appDirectory, "client");
        File clientLaunchFile = new File(clientDirectory, name);
        // Read client launch file
        StringWriter sw = new StringWriter();
        try {
            FileReader reader = new FileReader(clientLaunchFile);
            try {
                for (;;) {
                    // Reads one character at a time until read returns -1 at end of stream,
                    // appending each character unchanged.
                    int c = reader.read();
                    if(c == -1)
                        break;
                    sw.write(c);
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot read from client launch file "+clientLaunchFile.getAbsolutePath(), e);
        }
        clientLaunch = sw.toString();
    }
    @Override
    protected ApplicationResponse forward(ApplicationRequest request, Context context) {
        return super.forward(request, context);
    }

    @Override
    protected String getFormId(Context context) {
        return null;
    }

    @Override
    protected ApplicationResponse process(ApplicationRequest request, Context context) {
        ApplicationResponse response = new ApplicationResponse();
        // The instruction is this class's fully qualified name, and the payload is the text read
        // in the constructor, the same for every request.
        response.setInstruction(getClass().getName());
        response.setData(clientLaunch);
        return response;
    }
}
