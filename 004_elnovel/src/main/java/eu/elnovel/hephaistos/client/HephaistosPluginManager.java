/*
 * Configures the plugin manager with two locations: plugins live in a plugin folder beside the
 * launcher jar, and the plugin list is kept in plugins.xml under a hephaistos folder in the user's
 * home. The client application's own plugin resolves to the launcher jar's directory. downloadFile
 * copies a URL's content into a given stream.
 */
package eu.elnovel.hephaistos.client;

import eu.elnovel.gaia.launcher.Launcher;
import eu.elnovel.gaia.plugin.Plugin;
import eu.elnovel.gaia.plugin.PluginManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class HephaistosPluginManager extends PluginManager implements HephaistosConstants{

	private File hephaistosDirectory;
	private File pluginsXmlFile;
	
	public HephaistosPluginManager() {
		Launcher launcher=Launcher.getInstance();
		File launcherFile=launcher.getLauncherJarFile();
		// Directory containing the launcher jar
		hephaistosDirectory=launcherFile.getParentFile();
		setPluginsDirectory(new File(hephaistosDirectory,"plugin"));
		
		String userDirectory=System.getProperty("user.home");
		File userDir = new File(userDirectory,"hephaistos");
		if (!userDir.exists())
			userDir.mkdirs();
		pluginsXmlFile=new File(userDir,"plugins.xml");
		setPluginsXmlFile(pluginsXmlFile);
		if (!pluginsXmlFile.exists()){
		}
	}

	@Override
	public File getPluginDirectory(Plugin plugin) {
		String id=plugin.getId();
		if (HEPHAISTOS_CLIENT_APPLICATION.equals(id))
				return hephaistosDirectory;
		else
			return super.getPluginDirectory(plugin);		
	}

	/**
	 * Copies the URL's content in 1 KB chunks, then closes both streams, including the caller's
	 * out. Any failure is wrapped in a RuntimeException that names the URL.
	 */
	protected void downloadFile(String serverFileName, OutputStream out) {
	  InputStream in = null;
	  try {
	    URL url = new URL(serverFileName);
	    in = url.openConnection().getInputStream();
	    byte[] buffer = new byte[1024];
	    int numRead;
	    while ((numRead = in.read(buffer)) != -1) {
	      out.write(buffer, 0, numRead);
	    }
	    out.flush();
	  } catch (Exception exception) {
	    throw new RuntimeException("Unable to download file " + serverFileName, exception);
	  } finally {
	    try {
	      if (in != null)
	        in.close();
	    } catch (IOException ignored) {
	      // cannot help
	    }
	    try {
	      if (out != null)
	        out.close();
	    } catch (IOException ignored) {
        // cannot help
      }
	  }
	}
}
