/*
 * Holds the client's connection settings (server, port and an optional proxy) as one shared
 * instance backed by hephaistos.config in a hephaistos folder under the user's home. The instance
 * is built when the class loads: it creates the folder if needed, starts from localhost and port
 * 80, and replaces these with the file's values when the file exists. Setters change only memory,
 * and store writes all five settings back to the file.
 */
package eu.elnovel.hephaistos.client;

import eu.elnovel.gaia.util.Streams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public final class Configuration {

  private static final Configuration instance = new Configuration();

  public static Configuration getInstance() {
    return instance;
  }

  private File hephaistosDirectory;
  private File configurationFile;
  /**
   * Set to true only when the file was read without an IOException.
   */
  private boolean isValid;

  private String server;
  private String port;
  private String proxyHost;
  private String proxyPort;
  /**
   * Stored as text, as it appears in the file; the boolean accessors below convert it.
   */
  private String proxyUse = "false";

  private Configuration() {
    server = "localhost";
    port = "80";
    String userDirectory = System.getProperty("user.home");
    hephaistosDirectory = new File(userDirectory, "hephaistos");
    if (!hephaistosDirectory.exists())
      hephaistosDirectory.mkdirs();
    configurationFile = new File(hephaistosDirectory, "hephaistos.config");
    if (configurationFile.exists()) {
      System.out.println("Loading client configuration from "
          + configurationFile.getAbsolutePath());
      InputStream is = Streams.getInputStream(configurationFile);
      Properties properties = new Properties();
      try {
        properties.load(is);
        // A key missing from the file yields null and overrides the default, so a file without
        // "server" leaves server null even though store would later write "localhost".
        server = properties.getProperty("server");
        port = properties.getProperty("port");
        proxyUse = properties.getProperty("proxyUse");
        proxyHost = properties.getProperty("proxyHost");
        proxyPort = properties.getProperty("proxyPort");
        isValid = true;
      } catch (IOException ioe) {
        // go on
      } finally {
        Streams.close(is);
      }
    }
  }

  public File getFile() {
    return configurationFile;
  }

  public void store() {
    Properties properties = new Properties();
    storeProperty("server", server, "localhost", properties);
    storeProperty("port", port, "80", properties);
    storeProperty("proxyUse", proxyUse, "false", properties);
    storeProperty("proxyHost", proxyHost, "", properties);
    storeProperty("proxyPort", proxyPort, "", properties);

    // Overwrites the whole file with the five current values.
    OutputStream os = Streams.getOutputStream(configurationFile);
    try {
      properties.store(os, "Hephaistos configuration file");
    } catch (IOException ioe) {
      throw new RuntimeException("Cannot save configuration to file "
          + configurationFile.getAbsolutePath(), ioe);
    } finally {
      Streams.close(os);
    }
  }

  private void storeProperty(String name, String value, String defaultValue,
      Properties properties) {
    // Nulls are replaced before trimming so trim never sees null, and every key is always written.
    if (value == null)
      value = defaultValue;
    value = value.trim();
    properties.setProperty(name, value);
  }

  public boolean isValid() {
    return isValid;
  }

  public String getPort() {
    return port;
  }

  public void setPort(String port) {
    this.port = port;
  }

  public String getServer() {
    return server;
  }

  public void setServer(String server) {
    this.server = server;
  }

  public String getProxyHost() {
    return proxyHost;
  }

  public void setProxyHost(String proxyHost) {
    this.proxyHost = proxyHost;
  }

  public String getProxyPort() {
    return proxyPort;
  }

  public void setProxyPort(String proxyPort) {
    this.proxyPort = proxyPort;
  }

  public String getProxyUse() {
    return proxyUse;
  }

  public void setProxyUse(String proxyUse) {
    this.proxyUse = proxyUse;
  }

  public boolean getProxyUseBoolean() {
    // null, or any text other than a case-insensitive "true", means no proxy.
    return "true".equalsIgnoreCase(proxyUse);
  }

  public boolean isProxyUseBoolean() {
    return getProxyUseBoolean();
  }

  public void setProxyUseBoolean(boolean value) {

    if (value)
      setProxyUse("true");
    else
      setProxyUse("false");

  }
}
