/*
 * Serves one HTTP request per accepted socket. It reads the request line and the header fields,
 * then buffers a body of exactly Content-Length bytes. It finds the Application registered under
 * the Application-Id header, or creates one by reflection from the Application-Class header and
 * registers it. It then writes an HTTP/1.0 200 status line, fixed headers and the buffered
 * response in 512-byte chunks, and closes the socket. The applicationById map is shared by all
 * requests and is accessed only while synchronized on itself.
 */
package eu.elnovel.gaia.server;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.util.FastByteArrayOutputStream;
import eu.elnovel.gaia.util.Reflection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class HttpServer extends AbstractServer {
	private static final String CRLF = "\r\n";
	
	/**
	 * Keyed by the Application-Id header value, so repeated requests with the same id reach the
	 * same instance.
	 */
	private Map<String, Application> applicationById;
	
	public HttpServer() {
		applicationById = new HashMap<String, Application>();
		super.setPort(80);
	}

	/**
	 * An IOException is rethrown wrapped in a RuntimeException. A missing id, a missing or
	 * non-Application class name, or a short body also throw a RuntimeException.
	 */
	protected void process(Socket socket) {
		InputStream input = null;
		OutputStream output = null;
		try {
			input = socket.getInputStream();
			String line = this.readLine(input);
			this.getLog().debug("Parsing request: " + line);
			Map<String, String> headerFields = new HashMap<String, String>();
			while (true) {
				line = this.readLine(input);
				if (CRLF.equals(line)) {
					break;
				}
				// readLine drops every '\r' and stops at '\n', so the blank line that ends the
				// headers arrives as "". End of stream also returns "" and ends the loop.
				if ("".equals(line)) {
					break;
				}
				int colon = line.indexOf(':');
				// Lines without a colon, or that start with one, are skipped. Only the first colon
				// splits, so "Host: a:80" gives key "Host" and value "a:80".
				if (colon <= 0) {
					continue;
				}
				String key = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				headerFields.put(key, value);
			}
			// parse binary content
			{
				String contentLength = headerFields.get("Content-Length");
				// No header means no body, and a non-numeric value makes parseInt throw. Header
				// names match case-sensitively.
				int available = contentLength == null ? 0 : Integer.parseInt(contentLength);
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				for (int i = 0; i < available; i++) {
					int c = input.read();
					if (c == -1) {
						throw new RuntimeException("Error: Content-Length=" + available + ", but real size=" + i);
					}
					content.write(c);
				}
				// The body is replaced by an in-memory copy, so available() below reports its full
				// length.
				input = new ByteArrayInputStream(content.toByteArray());
			}
			// request handling
			Application application = null;
			boolean isNewApplication = false;
			// id
			String applicationId = headerFields.get("Application-Id");
			if (applicationId == null) {
				throw new RuntimeException("Application-Id cannot be null");
			}
			synchronized (applicationById) {
				application = applicationById.get(applicationId);
			}
			// application
			if (application == null) {
				String className = headerFields.get("Application-Class");
				if (className == null) {
					throw new RuntimeException("Application class from client cannot be null.");
				}
				// The class is checked before instantiation, so only Application subtypes are ever
				// constructed.
				if (!isApplicationClass(className)) {
					throw new RuntimeException("Class " + className + " is not an application class.");
				}
				this.getLog().debug("Creating new application " + className + " with id = " + applicationId);
				application = (Application) Reflection.createInstance(className);
				application.setId(applicationId);
				// The id is looked up again under the lock because another request may have
				// registered it meanwhile. That instance wins, and isNewApplication is set only by
				// the request that stored its own.
				synchronized (applicationById) {
					Application existing = applicationById.get(applicationId);
					if (existing != null) {
						application = existing;
					}
					else {
						applicationById.put(applicationId, application);
						isNewApplication = true;
					}
				}
			}
			else {
				this.getLog().debug("Application " + application.getClass().getName() + " with id = " + applicationId + " invoked");
			}
			this.getLog().debug("Receiving updates from client (" + input.available() + " bytes)");
			if (isNewApplication) {
				this.getLog().debug("Starting application " + application.getClass().getName());
			}
			// preparing outgoing response
			this.getLog().debug("Preparing response for client");
			FastByteArrayOutputStream bos = new FastByteArrayOutputStream();
			int size = bos.size();
			this.getLog().debug("Sending response to client (" + size + " bytes)");
			if (bos.size() > 0) {
				socket.setSendBufferSize(bos.size());
			}
			output = socket.getOutputStream();
			// send header
			String statusLine = "HTTP/1.0 200 OK" + CRLF;
			output.write(statusLine.getBytes());
			String serverLine = "Server: Gaia HTTP Server 1.0" + CRLF;
			output.write(serverLine.getBytes());
			String contentTypeLine = "Content-type: application/gaia" + CRLF;
			output.write(contentTypeLine.getBytes());
			String contentLengthLine = "Content-Length: " + Integer.toString(bos.size()) + CRLF;
			output.write(contentLengthLine.getBytes());
			output.write(CRLF.getBytes());
			// send buffer per 512 size
			byte response[] = bos.getByteArray();
			// For size 1100 this writes 512, 512 and then 88 bytes.
			for (int i = 0; i < size; i += 512) {
				int len = (size - i);
				if (len <= 0) {
					break;
				}
				if (len > 512) {
					len = 512;
				}
				output.write(response, i, len);
			}
			bos = null;
			output.flush();
			output.close();
			socket.close();
			this.getLog().debug("Closing socket");
		}
		catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}
	}
	
	/**
	 * Tries the context loader first and skips null loaders. The first loader that finds the class
	 * decides the result, and false means no loader found it. initialize=false keeps static
	 * initializers from running.
	 */
	private static boolean isApplicationClass(String className) {
		ClassLoader[] loaders = { Thread.currentThread().getContextClassLoader(), Application.class.getClassLoader() };
		for (ClassLoader loader : loaders) {
			if (loader == null) {
				continue;
			}
			try {
				Class<?> type = Class.forName(className, false, loader);
				return Application.class.isAssignableFrom(type);
			}
			catch (ClassNotFoundException cnfe) {
				// try the next class loader
			}
		}
		return false;
	}
	
	/**
	 * Each byte becomes one char. Returns the text without its line terminator, or "" at end of
	 * stream.
	 */
	private String readLine(InputStream input) {
		StringBuilder sb = new StringBuilder();
		try {
			while (true) {
				int c = input.read();
				if (c == -1) {
					break;
				}
				if (c == '\r') {
					continue;
				}
				if (c == '\n') {
					break;
				}
				sb.append((char) c);
			}
		}
		catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}
		return sb.toString();
	}
	
	public static void main(String args[]) {
		HttpServer server = new HttpServer();
		server.start();
	}
}
