package eu.elnovel.gaia.plugin;

/**
 * <code>Source</code> is a file of a plugin: it is downloaded from its
 * <code>remote</code> location to its <code>local</code> path inside the
 * plugin's directory (when the local path is missing, the remote file name
 * is used).
 * 
 * @see Plugin
 * @see PluginManager#getLocalSourceFile(Source)
 */
public class Source {

	private Plugin plugin;
	private String remote;
	private String local;

	public Source() {
	}

	public Source(Source source) {
		this.remote = source.remote;
		this.local = source.local;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	void setPlugin(Plugin plugin) {
		this.plugin = plugin;
	}

	public String getRemote() {
		return remote;
	}

	public void setRemote(String remote) {
		this.remote = remote;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}
}
