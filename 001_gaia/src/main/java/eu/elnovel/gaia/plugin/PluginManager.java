package eu.elnovel.gaia.plugin;

import eu.elnovel.gaia.util.Reflection;
import eu.elnovel.gaia.util.Streams;
import eu.elnovel.gaia.util.XmlElement;
import eu.elnovel.gaia.util.XmlReader;
import eu.elnovel.gaia.util.XmlWriter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <code>PluginManager</code> is a central class used for plugins management.
 * The plugins are described in a plugins XML file and their files are kept
 * in a <code>plugins</code> directory. The plugins are read by
 * {@link #loadPlugins()} and written by {@link #storePlugins()}.
 * <p>
 * For each plugin, the user can check for updates and if there are
 * available updates (downloaded version is newer than current one), then user
 * can choose to update it.
 * <p>
 * If plugin is not updateable, then it is not checked for updates.
 * 
 * @see Plugin
 * @see #getInstance()
 */
public class PluginManager {

	private static PluginManager instance = new PluginManager();

	/**
	 * Retrieves the only plugin manager instance.
	 * 
	 * @return The only plugin manager instance.
	 */
	public static PluginManager getInstance() {
		return instance;
	}

	private File pluginsDirectory;
	private File pluginsXmlFile;

	private Map<String, Plugin> pluginById = new HashMap<String, Plugin>();

	/**
	 * Constructor is protected for creation of subclasses instances, but basically
	 * it shall never be used in application to create plugin manager instances.
	 */
	protected PluginManager() {
		instance = this;
	}

	/**
	 * Returns the plugins directory. Throws an exception if no directory has
	 * been set.
	 * 
	 * @return The plugins directory.
	 * 
	 * @see #setPluginsDirectory(File)
	 */
	public File getPluginsDirectory() {
		if (pluginsDirectory == null) {
			throw new RuntimeException(
					"There is no plugins directory set");
		}
		return pluginsDirectory;
	}

	/**
	 * Sets the plugins directory.
	 * 
	 * @param pluginsDirectory - The new plugins directory.
	 * 
	 * @see #getPluginsDirectory()
	 */
	public void setPluginsDirectory(File pluginsDirectory) {
		this.pluginsDirectory = pluginsDirectory;
	}

	/**
	 * Sets the plugins directory.
	 * 
	 * @param pluginsDirectoryName - The new plugins directory.
	 * 
	 * @see #getPluginsDirectory()
	 */
	public void setPluginsDirectory(String pluginsDirectoryName) {
		setPluginsDirectory(new File(pluginsDirectoryName));
	}

	/**
	 * Returns the plugins repository file. The file may not exist (not
	 * created yet, or user deleted it).
	 * 
	 * @return The plugins repository file.
	 * 
	 * @see #setPluginsXmlFile(File)
	 * @see #getPluginsDirectory()
	 */
	public File getPluginsXmlFile() {
		return pluginsXmlFile;
	}

	/**
	 * Sets the plugins repository XML file. Shall be called before calling the
	 * {@link #loadPlugins()} method.
	 * 
	 * @param pluginsXmlFile - The new plugin repository file.
	 * 
	 * @see #getPluginsXmlFile()
	 * @see #getPluginsDirectory()
	 */
	public void setPluginsXmlFile(File pluginsXmlFile) {
		this.pluginsXmlFile = pluginsXmlFile;
	}

	/**
	 * Sets the plugins repository XML file. Shall be called before calling the
	 * {@link #loadPlugins()} method.
	 * 
	 * @param pluginsXmlFileName - The new plugins repository file.
	 * 
	 * @see #getPluginsXmlFile()
	 */
	public void setPluginsXmlFile(String pluginsXmlFileName) {
		setPluginsXmlFile(new File(pluginsXmlFileName));
	}

	/**
	 * Adds the given plugin to the list of all available plugins. The plugin's
	 * identifier is used for mapping.
	 * 
	 * @param plugin - The plugin instance to be added.
	 * 
	 * @see #removePlugin(String)
	 * @see #getPlugin(String)
	 */
	public void addPlugin(Plugin plugin) {
		String id = plugin.getId();
		id = normalizeId(id);

		pluginById.put(id, plugin);
	}

	/**
	 * Normalizes the plugin'id. Allows only <code>"A-Za-z0-9_"</code>
	 * characters. All other characters are forbidden and all capitol letters are
	 * transformed to non-capitol ones.
	 * 
	 * @param id - The plugin's identifier.
	 * 
	 * @return The non-capitol letter id.
	 */
	private String normalizeId(String id) {
		if (id == null) {
			throw new RuntimeException("Plugin cannot have id == null");
		}
		id = id.trim();
		if ("".equals(id)) {
			throw new RuntimeException("Plugin cannot have empty id attribute");
		}

		boolean toLower = false;

		for (int i = 0; i < id.length(); i++) {
			char c = id.charAt(i);
			if (c >= 'a' && c <= 'z') {
				// non capitol letter
			} else if (c >= 'A' && c <= 'Z') {
				// capitol letter
				toLower = true;
			} else if (c >= '0' && c <= '9') {
				// digit
			} else if (c == '_') {
				// underscore
			} else {
				throw new RuntimeException("Plugin has an invalid character in id = '" + id + "'.");
			}
		}
		if (toLower) {
			id = id.toLowerCase();
		}
		return id;
	}

	/**
	 * Retrieves the plugin instance for the given identifier.
	 * 
	 * @param id - The plugin's identifier.
	 * @return The plugin instance of <code>null</code> if there is no plugin
	 *         with such identifier.
	 * 
	 * @see #addPlugin(Plugin)
	 */
	public Plugin getPlugin(String id) {
		if (id == null) {
			return null;
		}
		id = id.toLowerCase().trim();

		return pluginById.get(id);
	}

	/**
	 * Removes the plugin for the given identifier.
	 * 
	 * @param id - The plugin's identifier.
	 * 
	 * @see #addPlugin(Plugin)
	 */
	public void removePlugin(String id) {
		id = normalizeId(id);

		pluginById.remove(id);
	}

	/**
	 * Retrieves the list of all plugins, whether they are enabled, visible, etc.
	 * 
	 * @return List of all plugins.
	 * 
	 * @see #getAllEnabledPlugins()
	 * @see #getAllVisiblePlugins()
	 */
	public List<Plugin> getAllPlugins() {
		return new ArrayList<Plugin>(pluginById.values());
	}

	/**
	 * Retrieves the list of all enabled plugins.
	 * 
	 * @return List of all enabled plugins.
	 * 
	 * @see #getAllPlugins()
	 * @see #getAllVisiblePlugins()
	 */
	public List<Plugin> getAllEnabledPlugins() {
		List<Plugin> result = new ArrayList<Plugin>();

		for (Plugin plugin : pluginById.values()) {
			if (plugin.isEnabled()) {
				result.add(plugin);
			}
		}

		return result;
	}

	/**
	 * Retrieves the list of all visible plugins.
	 * 
	 * @return List of all visible plugins.
	 * 
	 * @see #getAllPlugins()
	 * @see #getAllEnabledPlugins()
	 */
	public List<Plugin> getAllVisiblePlugins() {
		List<Plugin> result = new ArrayList<Plugin>();

		for (Plugin plugin : pluginById.values()) {
			if (plugin.isVisible()) {
				result.add(plugin);
			}
		}

		return result;
	}

	/**
	 * Retrieves the list of all updateable plugins.
	 * 
	 * @return List of all updateable plugins.
	 * 
	 * @see #getAllPlugins()
	 * @see #getAllEnabledPlugins()
	 */
	public List<Plugin> getAllUpdateablePlugins() {
		List<Plugin> result = new ArrayList<Plugin>();

		for (Plugin plugin : pluginById.values()) {
			if (plugin.isUpdateable()) {
				result.add(plugin);
			}
		}

		return result;
	}

	/**
	 * Returns the plugin's local source files that exist.
	 * For each source internally is executed the
	 * {@link #getLocalSourceFile(Source)} method.
	 * 
	 * @param plugin - The plugin instance
	 * @return List of the plugin's source files to be loaded in classpath.
	 * 
	 * @see #getLocalSourceFile(Source)
	 */
	public List<File> getClasspath(Plugin plugin) {
		List<File> classpath = new ArrayList<File>();

		for (Source source : plugin.getSources()) {
			File file = getLocalSourceFile(source);
			if (file.exists()) {
				classpath.add(file);
			}
		}

		return classpath;
	}

	/**
	 * Adds the given file to Java system classpath (the JVM executor).
	 * 
	 * @param file - The file to be added to classpath.
	 * 
	 * @see #addFileToClasspath(File, URLClassLoader)
	 */
	public void addFileToClasspath(File file) {
		addFileToClasspath(file, (URLClassLoader) ClassLoader.getSystemClassLoader());
	}

	/**
	 * Adds the given file to the given classpath loader.
	 * 
	 * @param file - The file to be added to classpath.
	 * @param classLoader - The URL classpath loader instance.
	 * 
	 * @see #addFileToClasspath(File)
	 */
	public void addFileToClasspath(File file, URLClassLoader classLoader) {
		try {
			Method method = URLClassLoader.class.getDeclaredMethod("addURL", new Class[] { URL.class });
			method.setAccessible(true);
			method.invoke(classLoader, new Object[] { file.toURI().toURL() });

		} catch (Exception e) {
			throw new RuntimeException("Cannot add file " + file.getAbsolutePath() + " to classpath", e);
		}
	}

	/**
	 * Retrieves the plugin home directory inside the local downloaded plugins
	 * directory retrieved with {@link #getPluginsDirectory()}. If the
	 * directory for the plugin does not exists, then it will be created.
	 * The directory name is the plugin's id normalized by
	 * {@link #normalizeId(String)}.
	 * 
	 * @param plugin - The plugin instance.
	 * @return The plugin's home directory matching the given plugin's id.
	 * 
	 * @see #getLocalSourceFile(Source)
	 */
	public File getPluginDirectory(Plugin plugin) {
		File mainDir = getPluginsDirectory();
		String id = plugin.getId();

		// clean the name directory
		id = normalizeId(id);

		File dir = new File(mainDir, id);

		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Retrieves the local file corresponding to the given plugin source.
	 * Creates necessary directories for the plugin home directory and
	 * sub-directories.
	 * 
	 * @param source - The plugin source, possibly a sub-directory.
	 * @return The local file for the given source instance.
	 * 
	 * @see #getPluginDirectory(Plugin)
	 */
	public File getLocalSourceFile(Source source) {
		Plugin plugin = source.getPlugin();
		File dir = getPluginDirectory(plugin);
		File pluginDir = dir;

		String local = source.getLocal();
        if (local == null) {
            String remote = source.getRemote();
            remote = remote.replace('\\', '/');
            int slash = remote.lastIndexOf('/');
            local = remote.substring(slash + 1);
        }

        while (true) {
			int slash = local.indexOf('/');
			if (slash < 0) {
				break;
			}
			if (slash == 0) {
				local = local.substring(1);
			}
			else {
				String localDir = local.substring(0, slash);
				dir = new File(dir, localDir);
				checkInsideDirectory(pluginDir, dir);
				if (!dir.exists()) {
					dir.mkdir();
				}
				local = local.substring(slash + 1);
			}
		}
		File file = new File(dir, local);
		checkInsideDirectory(pluginDir, file);
		return file;
	}

	private void checkInsideDirectory(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String path = file.getCanonicalPath();
			if (!path.equals(basePath) && !path.startsWith(basePath + File.separator)) {
				throw new RuntimeException("Source file " + file.getPath()
						+ " is outside the plugin directory " + baseDir.getAbsolutePath());
			}
		} catch (IOException e) {
			throw new RuntimeException("Cannot resolve source file " + file.getPath(), e);
		}
	}

	/**
	 * Downloads a file from a given location (server, directory, FTP) to a
	 * local file.
	 * 
	 * @param serverFileName - The source file that can be located anywhere.
	 * @param localFile - The local file to be created inside.
	 * 
	 * @see #downloadFile(String, OutputStream)
	 */
	public void downloadFile(String serverFileName, File localFile) {
		OutputStream out = null;
		try {
			File localFolder = localFile.getParentFile();
			localFolder.mkdirs();

			out = new BufferedOutputStream(new FileOutputStream(localFile));

		} catch (Exception e) {
			throw new RuntimeException("Unable to download file "
					+ serverFileName + " to " + localFile.getAbsolutePath(), e);
		}

		try {
			downloadFile(serverFileName, out);
		} catch (RuntimeException e) {
			localFile.delete();
			throw e;
		}
	}

	/**
	 * Downloads a file from the given location file to an output stream (local
	 * file, in memory, etc.)
	 * 
	 * @param serverFileName - The source file that can be located anywhere.
	 * @param out - The output file to be downloaded to.
	 * 
	 * @see #downloadFile(String, File)
	 */
	protected void downloadFile(String serverFileName, OutputStream out) {
		InputStream in = null;

		try {
			in = new URL(serverFileName).openConnection().getInputStream();

			byte[] buffer = new byte[1024];
			int numRead;
			while ((numRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, numRead);
			}
			out.flush();

		} catch (Exception e) {
			throw new RuntimeException("Unable to download file "
					+ serverFileName, e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}

			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}

		}
	}

	/**
	 * Copies a local file to another location (target is overwritten if exists).
	 * 
	 * @param source - The source local file.
	 * @param target - The target local file.
	 * 
	 * @see #moveFile(File, File)
	 */
	public void copyFile(File source, File target) {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = Streams.getInputStream(source);
			os = Streams.getOutputStream(target);

			Streams.copy(is, os);

		} catch (Exception e) {
			throw new RuntimeException("Cannot copy " + source.getAbsolutePath()
				+ " to " + target.getAbsolutePath(), e);
		} finally {
			Streams.close(is);
			Streams.close(os);
		}
	}

	/**
	 * Moves a local file to another location (target is overwritten if exists).
	 * 
	 * @param source - The source local file.
	 * @param target - The target local file.
	 * 
	 * @see #copyFile(File, File)
	 */
	public void moveFile(File source, File target) {
		copyFile(source, target);
		source.delete();
	}

	/**
	 * Downloads the XML descriptor from the given URL web path.
	 * 
	 * @param pluginXmlDescriptorUrl - The remote plugin descriptor file.
	 * @return The local plugin object with values retrieved from XML web file.
	 * @see #installPlugin(String)
	 */
	public Plugin downloadPluginXmlDescriptor(String pluginXmlDescriptorUrl) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		downloadFile(pluginXmlDescriptorUrl, output);

		Plugin plugin = null;
		
		Reader reader = new Reader();
		reader.read(new ByteArrayInputStream(output.toByteArray()));

		List<Plugin> plugins = reader.getPlugins();
		if (!plugins.isEmpty()) {
			plugin = plugins.get(0);
			plugin.setPluginXmlDescriptorPath(pluginXmlDescriptorUrl);
		}

		return plugin;
	}

	/**
	 * Installs the plugin described by the XML plugin descriptor file which is
	 * related to the plugins manager. The plugin installation process does only
	 * files downloading to plugin's local directory. It doesn't run plugin's
	 * {@link Plugin#install()} method to install application plugin's
	 * components. The plugin may have sources that can be only remote.
	 * 
	 * @param pluginXmlDescriptorUrl - The remote plugin descriptor with XML
	 *            description file.
	 */
	public void installPlugin(String pluginXmlDescriptorUrl) {
		Plugin plugin = downloadPluginXmlDescriptor(pluginXmlDescriptorUrl);
		updatePlugin(plugin);
	}

	/**
	 * Checks for new updates for all plugins (except non-updateable ones)
	 * and if it is a new version, then the plugin is
	 * flagged with new version. The plugin <code>must contain the
	 * Plugin XML Descriptor path</code> to get remote information. <br>
	 * No files are physically downloaded to the target local file, but only the
	 * possible remote URL new files are flagged for downloading when calling
	 * {@link #update(Plugin)} method.
	 * 
	 * @return List of updateable plugins.
	 * @see #checkForUpdate(Plugin)
	 */
	public List<Plugin> checkForUpdates() {
		List<Plugin> updateable = new ArrayList<Plugin>();

		for (Plugin plugin : getAllPlugins()) {
			if (checkForUpdate(plugin)) {
				updateable.add(plugin);
			}
		}

		return updateable;
	}

	/**
	 * Checks for a new update for the given plugin. If the plugin is not
	 * updateable, no further checking is performed.<br>
	 * No files are physically downloaded to the target local file, but only the
	 * remote URL new files are flagged for downloading when calling
	 * {@link #update(Plugin)} method.
	 * 
	 * @param plugin - The plugin to be checked.
	 * @return <code>true</code> if a newer version of the plugin is available.
	 * @see #checkForUpdates()
	 */
	public boolean checkForUpdate(Plugin plugin) {
		if (plugin.isUpdateable()) {
			Version oldVersion = plugin.getVersion();
			Plugin newPlugin = downloadPluginXmlDescriptor(plugin.getPluginXmlDescriptorPath());
			
			Version newVersion = newPlugin.getVersion();
			
			if (newVersion.isNewerThan(oldVersion)) {
				plugin.setNewRelease(newPlugin);
				return true;
			}
		}

		plugin.setNewRelease(null);
		return false;
	}

	/**
	 * Downloads all new sources files for the given plugin that previously have
	 * been set by, either {@link #checkForUpdates()} or
	 * {@link #checkForUpdate(Plugin)} method.<br>
	 * If a source file already exists locally, then it is not downloaded
	 * again and the source is updated only in the plugins manager.<br>
	 * Even if all files downloading is success, then this does not guarantees
	 * the success of the application plugin's updating. The underlying
	 * application plugin needs its installation.
	 * 
	 * @param plugin - The plugin to be updated, if existing.
	 * @return <code>true</code> if some downloads have been achieved.
	 * @see #checkForUpdates()
	 * @see #checkForUpdate(Plugin)
	 */
	public boolean update(Plugin plugin) {
		Plugin newPlugin = plugin.getNewRelease();

		if (newPlugin == null) {
			checkForUpdate(plugin);
		}

		newPlugin = plugin.getNewRelease();
		if (newPlugin != null) {
			return updatePlugin(newPlugin);
		}

		return false;
	}

	private boolean updatePlugin(Plugin plugin) {
		boolean result = false;

		List<Source> sources = plugin.getSources();
		for (Source source : sources) {
			String remote = source.getRemote();
			if (remote != null) {
				File localFile = getLocalSourceFile(source);
				if (!localFile.exists()) {
					downloadFile(remote, localFile);
					result = true;
				}
			}
		}

		String className = plugin.getClassName();
		if (className != null) {
			Plugin p = null;
			
			try {
				p = (Plugin) Reflection.createInstance(className);
				p.initFrom(plugin);
				
				plugin = p;
			}
            catch (Exception e) {
            }
		}
		
		addPlugin(plugin);
		return result;
	}

	/**
	 * Checks for updates and updates all updateable plugins.
	 */
	public void update() {
		List<Plugin> updates = checkForUpdates();
		for (Plugin plugin : updates) {
			update(plugin);
		}

		storePlugins();
	}

	/**
	 * Loads the available application plugins from the XML repository file.
	 * 
	 * @see #getPluginsXmlFile()
	 */
	public void loadPlugins() {
		pluginById = new HashMap<String, Plugin>();

		File xmlFile = getPluginsXmlFile();
		
		if (xmlFile == null) {
			throw new RuntimeException("There is no XML plugins file defined.");
		}
		if (! xmlFile.exists()) {
			throw new RuntimeException("File " + xmlFile.getAbsolutePath() + " does not exist.");
		}
		Reader reader = new Reader();
		reader.read(xmlFile);
		
		List<Plugin> plugins = reader.getPlugins();
		for (Plugin plugin : plugins) {
			addPlugin(plugin);
		}
	}

	/**
	 * Stores all the plugins to the XML repository file.
	 * 
	 * @see #getPluginsXmlFile()
	 */
	public void storePlugins() {
		File xmlFile = getPluginsXmlFile();
		OutputStream os = Streams.getOutputStream(xmlFile);
		
		OutputStreamWriter osw = null;
		try {
			osw = new OutputStreamWriter(os, "utf8");
		}
		catch (UnsupportedEncodingException uee) {
			throw new RuntimeException("Unsupported UTF8 encoding", uee);
		}
		PrintWriter pw = new PrintWriter(osw);
		XmlWriter writer = new XmlWriter(pw);
		
		writer.addElement("plugins");
		
		for (Plugin plugin : getAllPlugins()) {
			storePluginToXml(plugin, writer);
		}
		
		writer.closeElement("plugins");
		
		writer.close();
	}

	private void storePluginToXml(Plugin plugin, XmlWriter writer) {
		writer.addElement("plugin");
		
		writer.addAttribute("id", plugin.getId());
		if (plugin.getClassName() != null) {
			writer.addAttribute("class", plugin.getClassName());
		}
		
		writer.addAttribute("version", plugin.getVersion().toString());
		writer.addAttribute("requires", plugin.getApplicationRequiredVersion());
		writer.addAttribute("visible", plugin.isVisible());
		writer.addAttribute("enabled", plugin.isEnabled());
		writer.addAttribute("updateable", plugin.isUpdateable());
		
		writer.addElement("presentation");
		writer.addAttribute("name", plugin.getName());
		if (plugin.getIconName() != null) {
			writer.addAttribute("icon", plugin.getIconName());
		}
		String description = plugin.getDescription();
		if (description != null) {
			// setText writes as is: the HTML description goes in a CDATA section
			writer.setText("<![CDATA[" + description + "]]>");
		}
		
		writer.closeElement("presentation");
		
		List<Source> sources = plugin.getSources();
		for (Source source : sources) {
			writer.addElement("source");
			if (source.getRemote() != null) {
				writer.addAttribute("remote", source.getRemote());
			}
			if (source.getLocal() != null) {
				writer.addAttribute("local", source.getLocal());
			}
			writer.closeElement("source");
		}
		
		writer.closeElement("plugin");
	}

	/**
	 * <code>Reader</code> is a XML reader that parses the plugin repository XML file.
	 */
	private class Reader extends XmlReader {

		private List<Plugin> plugins = new ArrayList<Plugin>();
		private Plugin currentPlugin;
		
		public List<Plugin> getPlugins() {
			return plugins;
		}

		@Override
		protected void startElement(XmlElement element) {
			String tag = element.getTag();
			
			if ("plugins".equalsIgnoreCase(tag)) {
				// plugins root element
			}
			else if ("plugin".equalsIgnoreCase(tag)) {
				currentPlugin = new Plugin();
				plugins.add(currentPlugin);
				
				String id = getStringAttribute("id", element, true);
				currentPlugin.setId(id);
				
				String className = getStringAttribute("class", element, false);
				currentPlugin.setClassName(className);
				
				String version = getStringAttribute("version", element, true);
				currentPlugin.setVersion(new Version(version));
				
				String appVersion = getStringAttribute("requires", element, false);
				if (appVersion != null) {
					currentPlugin.setApplicationRequiredVersion(new Version(appVersion));
				}
				
				boolean enabled = getBooleanAttribute("enabled", element, true);
				currentPlugin.setEnabled(enabled);
				
				boolean visible = getBooleanAttribute("visible", element, true);
				currentPlugin.setVisible(visible);
				
				boolean updateable = getBooleanAttribute("updateable", element, true);
				currentPlugin.setUpdateable(updateable);
			}
			else if ("presentation".equals(tag)) {
				String name = getStringAttribute("name", element, true);
				currentPlugin.setName(name);
				
				String icon = getStringAttribute("icon", element, false);
				currentPlugin.setIconName(icon);
			}
			else if ("source".equalsIgnoreCase(tag)) {
				String remote = getStringAttribute("remote", element, false);
				String local = getStringAttribute("local", element, false);
				
				if (remote != null || local != null) {
					Source source = new Source();
					source.setLocal(local);
					source.setRemote(remote);
					
					currentPlugin.addSource(source);
				}
			}
		}

		@Override
		protected void characters(XmlElement element, char[] characters, int offset, int length) {
			// the text of the presentation element is the description (see storePluginToXml)
			if ("presentation".equals(element.getTag())) {
				String description = currentPlugin.getDescription();
				currentPlugin.setDescription((description == null ? "" : description) + new String(characters, offset, length));
			}
		}

		@Override
		protected void endElement(XmlElement element) {
			if ("presentation".equals(element.getTag()) && currentPlugin.getDescription() != null) {
				String description = currentPlugin.getDescription().trim();
				currentPlugin.setDescription("".equals(description) ? null : description);
			}
		}

		private String getStringAttribute(String name, XmlElement element, boolean mandatory) {
			String attribute = element.getElementAttributes().get(name);
			if (attribute != null) {
				attribute = attribute.trim();
				if ("".equals(attribute)) {
					attribute = null;
				}
			}
			
			if (attribute == null && mandatory) {
				throw new RuntimeException("Missing attribute '" + name
						+ "' in element "
						+ element.getTag() + " in plugin XML descriptor.");
			}
			return attribute;
		}

		private boolean getBooleanAttribute(String name, XmlElement element, boolean defaultValue) {
			String attribute = element.getElementAttributes().get(name);
			if (attribute == null) {
				return defaultValue;
			}
			return Boolean.parseBoolean(attribute);
		}
	}
	
	// ------------------------- TEST ----------------
	
	static void main(String[] arg) {
		System.out.println("Start");
		
		PluginManager pm = new PluginManager();
		
		pm.setPluginsXmlFile(new File("e:/user/work/test/plugin.xml"));
		pm.setPluginsDirectory(new File("e:/user/work/test/plugins"));
		
		pm.storePlugins();
		
		System.out.println("End");
	}
}
