package eu.elnovel.gaia.plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <code>Plugin</code> is used for plugins management. A plugin can be
 * installed, updated, enabled and disabled. Each plugin has an
 * unique identifier inside application and a configuration XML web file.
 * 
 * @see PluginManager
 */
public class Plugin {

	private static final Version defaultVersion = new Version("1");

	private String pluginXmlDescriptorPath;
	private String id;
	private String name;
	private Version version;
	private boolean enabled = true;
	private boolean visible = true;
	private boolean updateable = true;

	private String description;
	private String iconName;
	private Version applicationRequiredVersion;

	private List<Source> sources;

	private String className;

	private Plugin newRelease;

	public Plugin() {
		version = defaultVersion;
		applicationRequiredVersion = defaultVersion;
	}

	public Plugin(Plugin plugin) {
		this();
		initFrom(plugin);
	}

	public void initFrom(Plugin plugin) {
		this.applicationRequiredVersion = plugin.applicationRequiredVersion;
		this.description = plugin.description;
		this.enabled = plugin.enabled;
		this.iconName = plugin.iconName;
		this.id = plugin.id;
		this.name = plugin.name;
		this.pluginXmlDescriptorPath = plugin.pluginXmlDescriptorPath;
		this.version = plugin.version;
		this.visible = plugin.visible;
		this.updateable = plugin.updateable;
		this.className = plugin.className;

		if (plugin.sources != null) {
			for (Source source : plugin.getSources()) {
				Source copy = new Source(source);
				addSource(copy);
			}
		}
	}

	/**
	 * Returns the XML web file path for updates and verifications.
	 * 
	 * @return The file path.
	 * @see #setPluginXmlDescriptorPath(String)
	 */
	public String getPluginXmlDescriptorPath() {
		return pluginXmlDescriptorPath;
	}

	/**
	 * Sets the the XML web file path.
	 * 
	 * @param pluginXmlDescriptorPath - The new file path.
	 * @see #getPluginXmlDescriptorPath()
	 */
	public void setPluginXmlDescriptorPath(String pluginXmlDescriptorPath) {
		this.pluginXmlDescriptorPath = pluginXmlDescriptorPath;
	}

	/**
	 * Returns the plugin unique identifier.
	 * 
	 * @return The plugin identifier.
	 * 
	 * @see #setId(String)
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the plugin identifier. The identifier must be unique inside
	 * application. Generally, a short name is used.
	 * 
	 * @param id - Plugin unique identifier.
	 * 
	 * @see #getId()
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the plugin's short human readable name.
	 * 
	 * @return The plugin's name.
	 * 
	 * @see #setName(String)
	 * @see #getDescription()
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets plugin's human readable name.
	 * 
	 * @param name - New plugin's name
	 * 
	 * @see #getName()
	 * @see #setDescription(String)
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the plugin's version, independent on underlaying application's
	 * version (see {@link #getApplicationRequiredVersion()}).
	 * 
	 * @return The plugin's version.
	 * 
	 * @see #setVersion(Version)
	 * @see #getApplicationRequiredVersion()
	 */
	public Version getVersion() {
		return version;
	}

	/**
	 * Sets the plugin's version, independent of its parent application version.
	 * 
	 * @param version - The new plugin's version.
	 * 
	 * @see #getVersion()
	 * @see #getApplicationRequiredVersion()
	 */
	public void setVersion(Version version) {
		this.version = version;
	}

	/**
	 * Returns the application version required by the plugin. The check
	 * against the running application is left to the application.
	 * 
	 * @return The application required version by the plugin.
	 * 
	 * @see #setApplicationRequiredVersion(Version)
	 * @see #getVersion()
	 */
	public Version getApplicationRequiredVersion() {
		return applicationRequiredVersion;
	}

	/**
	 * Sets the application version required by the plugin. The check
	 * against the running application is left to the application.
	 * 
	 * @param applicationRequiredVersion - The application required version by
	 *            the plugin.
	 * 
	 * @see #getApplicationRequiredVersion()
	 */
	public void setApplicationRequiredVersion(Version applicationRequiredVersion) {
		this.applicationRequiredVersion = applicationRequiredVersion;
	}

	/**
	 * Returns the plugin's HTML description.
	 * 
	 * @return The HTML description.
	 * 
	 * @see #setDescription(String)
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the plugin's HTML description.
	 * 
	 * @param description - The new plugin's description.
	 * 
	 * @see #getDescription()
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the plugin's full qualified image icon file name.
	 * 
	 * @return The full qualified file name.
	 * 
	 * @see #setIconName(String)
	 */
	public String getIconName() {
		return iconName;
	}

	/**
	 * Sets the plugin's icon full qualified file name which will be displayed
	 * on the plugins manager.
	 * 
	 * @param iconName - The plugin's icon full qualified file name.
	 * 
	 * @see #getIconName()
	 */
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	/**
	 * Returns <code>true</code> for enabled plugin, <code>false</code>
	 * otherwise.
	 * 
	 * @return The enabled state of the plugin.
	 * 
	 * @see #setEnabled(boolean)
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets the enabled state of the plugin.
	 * 
	 * @param enabled - <code>true</code> for enabling plugin,
	 *            <code>false</code> for disabling it.
	 * 
	 * @see #isEnabled()
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Returns <code>true</code> if the plugin is visible, <code>false</code>
	 * otherwise.
	 * 
	 * @return The plugin's visible state.
	 * 
	 * @see #setVisible(boolean)
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Sets the plugin's visible state. If it is invisible, the plugin will not
	 * be displayed in the plugins manager.
	 * 
	 * @param visible - <code>true</code> if the plugin is visible
	 * @see #isVisible()
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Returns the plugin's updateable state. Only updateable plugins are
	 * checked for new releases by the plugin manager.
	 * 
	 * @return The plugin's updateable state.
	 * 
	 * @see #setUpdateable(boolean)
	 */
	public boolean isUpdateable() {
		return updateable;
	}

	/**
	 * Sets the plugin's updateable state. Only updateable plugins are
	 * checked for new releases by the plugin manager.
	 * 
	 * @param updateable - <code>true</code> if the plugin is updateable.
	 * 
	 * @see #isUpdateable()
	 */
	public void setUpdateable(boolean updateable) {
		this.updateable = updateable;
	}

	/**
	 * Adds an external file to plugin's collection.
	 * 
	 * @param source - An external file to be added to plugin's collection.
	 * 
	 * @see #removeSource(Source)
	 * @see #setSources(List)
	 * @see #getSources()
	 */
	public void addSource(Source source) {
		if (sources == null) {
			sources = new ArrayList<>();
		} else {
			if (sources.contains(source)) {
				return;
			}
		}

		sources.add(source);
		source.setPlugin(this);
	}

	/**
	 * Removes an external file from plugin collection.
	 * 
	 * @param source - The external file to be removed.
	 * 
	 * @see #addSource(Source)
	 * @see #setSources(List)
	 * @see #getSources()
	 */
	public void removeSource(Source source) {
		if (sources != null) {
			sources.remove(source);
		}
	}

	/**
	 * Sets the list of external files of a plugin. Current sources will be
	 * replaced by the given ones.
	 * 
	 * @param sources - The new external file to be added to plugin's
	 *            collection.
	 * 
	 * @see #addSource(Source)
	 * @see #removeSource(Source)
	 * @see #getSources()
	 */
	public void setSources(List<Source> sources) {
		this.sources = sources;
		for (Source source : sources) {
			source.setPlugin(this);
		}
	}

	/**
	 * Returns the plugins source files. Never returns <code>null</code>.
	 * 
	 * @return The plugin's source files.
	 * 
	 * @see #addSource(Source)
	 * @see #removeSource(Source)
	 * @see #setSources(List)
	 */
	public List<Source> getSources() {
		if (sources == null) {
			return Collections.emptyList();
		}
		return sources;
	}

	/**
	 * Returns the plugin's class canonical name.
	 * 
	 * @return The class name.
	 * 
	 * @see #setClassName(String)
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * Sets the plugin's class canonical name
	 * 
	 * @param className - The plugin's class canonical name.
	 * @see #getClassName()
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	Plugin getNewRelease() {
		return newRelease;
	}

	void setNewRelease(Plugin newRelease) {
		this.newRelease = newRelease;
	}

	/**
	 * Default implementation that returns that the plugin has no options
	 * performed interface.
	 * 
	 * @return <code>false</code> for non existing options to perform for this
	 *         plugin.
	 */
	public boolean hasOptions() {
		return false;
	}

	/**
	 * Default empty implementation. Shall implement the <code>open plugin's
	 * options</code> to be performed inside your plugin implementation.
	 */
	public void openOptions() {
		// to be implemented in particular application plugin
	}

	/**
	 * Default empty implementation. Shall implement the plugin installation that
	 * shall be performed inside underlying application. May include the following:
	 * <ul>
	 * <li>Checking required application version vs. current.</li>
	 * <li>Installing required library files.</li>
	 * <li>Registering implemented application interfaces: menu, acceptors,
	 * etc.</li>
	 * <li>......</li>
	 * </ul>
	 */
	public void install() {
		// to be implemented in particular application plugin
	}
}
