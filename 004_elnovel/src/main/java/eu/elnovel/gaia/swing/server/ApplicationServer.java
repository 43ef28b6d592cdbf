/*
 * Handles one plain HTTP/1.0 exchange per socket: it reads the request line and headers, reads
 * exactly Content-Length body bytes, decodes them into an ApplicationRequest and dispatches it to
 * the Application registered under the Application-Id header. On first contact it creates and
 * registers that application. The map applicationById is shared by process, finishApplication and
 * the Cleaner thread, and all three lock on the map itself. Cleaner calls timedOut on applications
 * that have been idle too long. The response is encoded by Support, sent after a fixed status line
 * and headers, and the socket is then closed.
 */
package eu.elnovel.gaia.swing.server;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.app.ApplicationContainer;
import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.server.AbstractServer;
import eu.elnovel.gaia.util.FastByteArrayOutputStream;
import eu.elnovel.gaia.util.Reflection;
import eu.elnovel.gaia.util.XmlElement;
import eu.elnovel.gaia.util.XmlReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationServer
   extends AbstractServer
   implements ApplicationContainer
{
   private static final String CRLF = "\r\n";

   /**
    * Keyed by the Application-Id header value; every access synchronizes on this map.
    */
   private Map<String, Application> applicationById = new HashMap<String, Application>();

   public ApplicationServer()
   {
      setMaxThreads(20);
      setPort(80);

      // The cleaner starts at construction, before start() is called; it polls isRunning until the
      // server is up.
      Thread cleaner = new Thread(new Cleaner());
      cleaner.start();
   }

   @Override
   protected void process(Socket socket)
   {
      InputStream input = null;
      OutputStream output = null;

      try {
         input = socket.getInputStream();

         // The request line is only logged; method and path play no part in routing.
         String line = readLine(input);
         getLog().debug("Parsing request: " + line);

         Map<String, String> headerFields = new HashMap<String, String>();

         while (true) {
            line = readLine(input);
            // readLine drops CR and stops at LF, so the blank line ending the headers arrives as
            // ""; end of stream also yields "", which ends the loop too.
            if (CRLF.equals(line) || "".equals(line)) {
               break;
            }
            // Lines with no colon, or with a leading colon, are skipped. A repeated key keeps its
            // last value, and lookups below are case-sensitive.
            int colon = line.indexOf(':');
            if (colon <= 0) {
               continue;
            }
            String key = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            headerFields.put(key, value);
         }

         String contentLength = headerFields.get("Content-Length");
         // A missing Content-Length means an empty body; a non-numeric value throws
         // NumberFormatException.
         int available = contentLength == null ? 0 : Integer.parseInt(contentLength);
         ByteArrayOutputStream content = new ByteArrayOutputStream();
         for (int i = 0; i < available; i++) {
            int c = input.read();
            if (c == -1) {
               throw new RuntimeException("Error: Content-Length=" + available + ", but real size=" + i);
            }
            content.write(c);
         }
         // The body is buffered fully, so Support reads only those bytes and never blocks on the
         // socket.
         input = new ByteArrayInputStream(content.toByteArray());

         getLog().debug("Receiving request from client (" + input.available() + " bytes)");
         Support support = new Support();
         ApplicationRequest request = support.readRequest(input);

         Application application = null;
         boolean isNewApplication = false;

         String applicationId = headerFields.get("Application-Id");
         if (applicationId == null) {
            throw new RuntimeException("Application-Id cannot be null");
         }

         // Lookup and creation happen under one lock, so two first requests with the same id
         // cannot register two applications.
         synchronized (applicationById) {
            application = applicationById.get(applicationId);
            if (application == null) {
               getLog().debug("Creating new application with id = " + applicationId);
               try {
                  // On first contact the request's action names the Application class to
                  // instantiate; any failure falls back to EmptyApplication.
                  application = createApplication(request);
               } catch (Throwable e) {
                  getLog().error("Cannot create application with id = " + applicationId + " for action = " + request.getAction(), e);
                  application = new EmptyApplication();
               }
               application.setId(applicationId);
               application.setApplicationContainer(this);
               application.setLastConnectionTime(System.currentTimeMillis());
               applicationById.put(applicationId, application);
               String startController = application.getStartControllerClassName();
               // The first request is redirected to the start controller; for EmptyApplication
               // this sets the action to null.
               request.setAction(startController);
               isNewApplication = true;
            } else {
               getLog().debug("Application " + application.getClass().getName() + " with id = " + applicationId + " invoked");
            }
         }

         Application.setInstance(application);

         if (isNewApplication) {
            getLog().debug("Starting application " + application.getClass().getName());
         }

         getLog().debug("Preparing response for client");
         ApplicationResponse aResponse = processRequest(request, application);

         // Stamped after processing, so a long-running request does not count toward the idle
         // timeout.
         application.setLastConnectionTime(System.currentTimeMillis());

         FastByteArrayOutputStream bos = support.writeResponse(aResponse);

         final int size = bos.size();
         getLog().debug("Sending response to client (" + size + " bytes)");

         // The send buffer is sized to the whole encoded response.
         socket.setSendBufferSize(bos.size());
         output = socket.getOutputStream();

         String statusLine = "HTTP/1.0 200 OK" + CRLF;
         // Header lines use String.getBytes with the platform default charset, which suits their
         // ASCII text.
         output.write(statusLine.getBytes());

         String serverLine = "Server: Gaia HTTP Server 1.0" + CRLF;
         output.write(serverLine.getBytes());

         String contentTypeLine = "Content-type: application/gaia" + CRLF;
         output.write(contentTypeLine.getBytes());

         String contentLengthLine = "Content-Length: " + Integer.toString(bos.size()) + CRLF;
         output.write(contentLengthLine.getBytes());

         output.write(CRLF.getBytes());

         // body is written in chunks of 512 bytes
         final byte[] response = bos.getByteArray();
         // For size 1300 this writes 512, 512 and then 276 bytes.
         for (int i = 0; i < size; i += 512) {
            int len = size - i;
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
         getLog().debug("Closing socket");
      } catch (IOException ioe) {
         throw new RuntimeException(ioe);
      }
   }

   /**
    * Reads one byte at a time, drops every CR and stops at LF or end of stream. Each byte is cast
    * straight to char, so bytes above 127 become Latin-1 characters.
    */
   private String readLine(InputStream input)
   {
      StringBuilder sb = new StringBuilder();
      try {
         while (true) {
            final int c = input.read();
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
      } catch (IOException ioe) {
         throw new RuntimeException(ioe);
      }
      return sb.toString();
   }

   /**
    * Loads the class named by the request's action without initializing it, and rejects any class
    * that is not an Application before instantiating it through Reflection. An unknown name throws
    * a wrapped ClassNotFoundException.
    */
   protected Application createApplication(ApplicationRequest request)
   {
      String appClassName = request.getAction();
      Class<?> appClass;
      try {
         appClass = Class.forName(appClassName, false, getClass().getClassLoader());
      } catch (ClassNotFoundException cnfe) {
         throw new RuntimeException(cnfe);
      }
      if (!Application.class.isAssignableFrom(appClass)) {
         throw new RuntimeException("Not an application class: " + appClassName);
      }
      return (Application) Reflection.createInstance(appClassName);
   }

   /**
    * Subclasses can override this to wrap or redirect dispatch to the application.
    */
   protected ApplicationResponse processRequest(ApplicationRequest request, Application application)
   {
      return application.process(request);
   }

   /**
    * Ignores null; otherwise it closes the application if still open and unregisters it, so the
    * next request with that id creates a fresh one.
    */
   public void finishApplication(Application application)
   {
      if (application != null) {
         if (!application.isClosed()) {
            application.close();
         }
         synchronized (applicationById) {
            applicationById.remove(application.getId());
         }
      }
   }

   /**
    * Waits for the server to start, then periodically notifies applications
    * whose last connection is older than their timeout.
    */
   private class Cleaner
      implements Runnable
   {
      /**
       * Sleeps in 10 s steps until the server runs, then sweeps every 60 s; interruptions are
       * swallowed and the loop continues.
       */
      public void run()
      {
         while (!isRunning()) {
            try {
               Thread.sleep(10000L);
            } catch (Exception e1) {
            }
         }
         while (isRunning()) {
            try {
               Thread.sleep(60000L);
            } catch (Exception e1) {
            }
            synchronized (applicationById) {
               long currentTime = System.currentTimeMillis();
               // Iterates over a copy so the map may change during the sweep, e.g. if timedOut
               // leads to finishApplication, whose lock is reentrant for this thread.
               List<Application> applications = new ArrayList<Application>(applicationById.values());
               for (Application application : applications) {
                  long appConnectTime = application.getLastConnectionTime();
                  // A time of 0 means no connection was ever stamped, and such applications are
                  // skipped.
                  if (appConnectTime != 0) {
                     long appTimeOut = application.getTimeout();
                     // Last connection 1000, timeout 10000 and now 11001 gives a timeout. The
                     // check repeats on every sweep while the application stays registered.
                     if (appConnectTime + appTimeOut < currentTime) {
                        application.timedOut();
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Fallback for a failed creation: process returns an empty response, getFile gives null and
    * there is no start controller. The 10 s timeout lets the cleaner flag it quickly.
    */
   private class EmptyApplication
      extends Application
   {
      public EmptyApplication()
      {
         super.setTimeout(10000L);
      }

      @Override
      public ApplicationResponse process(ApplicationRequest request)
      {
         return new ApplicationResponse();
      }

      @Override
      public File getFile(String fileName)
      {
         return null;
      }

      @Override
      public String getStartControllerClassName()
      {
         return null;
      }
   }

   /**
    * Holds name/value pairs gathered from property elements nested under a configuration or
    * application element.
    */
   private abstract class PropertiesConfiguration
   {
      public Map<String, String> properties = new HashMap<String, String>();
   }

   private class ServerConfiguration
      extends PropertiesConfiguration
   {
   }

   private class ApplicationConfiguration
      extends PropertiesConfiguration
   {
      public List<String> classpath = new ArrayList<String>();
      public List<String> controllers = new ArrayList<String>();
   }

   /**
    * Builds configuration holders from XML. configuration and application elements attach a holder
    * as their user object, and nested property, classpath and controller elements add to the
    * parent's holder. Their parent must carry a matching holder, or the cast or field access
    * fails.
    */
   private class ConfigurationReader
      extends XmlReader
   {

      @Override
      protected void startElement(XmlElement element)
      {
         String tag = element.getTag();
         if ("server".equals(tag)) {
            // root element carries no data
         } else if ("configuration".equals(tag)) {
            ServerConfiguration sc = new ServerConfiguration();
            element.setUserObject(sc);
         } else if ("application".equals(tag)) {
            ApplicationConfiguration ac = new ApplicationConfiguration();
            element.setUserObject(ac);
         } else if ("property".equals(tag)) {
            String name = element.getElementAttributes().get("name");
            String value = element.getElementAttributes().get("value");
            XmlElement parentElement = element.getParentElement();
            PropertiesConfiguration pc = (PropertiesConfiguration) parentElement.getUserObject();
            pc.properties.put(name, value);
         } else if ("classpath".equals(tag)) {
            XmlElement parentElement = element.getParentElement();
            ApplicationConfiguration ac = (ApplicationConfiguration) parentElement.getUserObject();
            String classpath = element.getElementAttributes().get("jar");
            // A single classpath element may supply both a jar and a dir, adding two entries.
            if (classpath != null) {
               ac.classpath.add(classpath);
            }
            classpath = element.getElementAttributes().get("dir");
            if (classpath != null) {
               ac.classpath.add(classpath);
            }
         } else if ("controller".equals(tag)) {
            String controller = element.getElementAttributes().get("class");
            XmlElement parentElement = element.getParentElement();
            ApplicationConfiguration ac = (ApplicationConfiguration) parentElement.getUserObject();
            ac.controllers.add(controller);
         }
      }

      @Override
      protected void endElement(XmlElement element)
      {
      }
   }

   /**
    * Starts a server with the constructor's defaults of port 80 and at most 20 threads.
    */
   public static void main(String[] arg)
   {
      ApplicationServer server = new ApplicationServer();
      server.start();
   }
}
