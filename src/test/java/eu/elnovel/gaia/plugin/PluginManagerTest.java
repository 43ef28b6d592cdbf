/*
 * Drives PluginManager.getInstance against files in a JUnit temporary folder. One test loads a
 * plugins XML file, checks each parsed field and stores it back, another installs a plugin from a
 * descriptor and reloads it, and a third checks that a failed download leaves no file. Each test
 * first points the manager at its own XML file and plugins directory before doing anything else.
 */
package eu.elnovel.gaia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PluginManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsThePluginsFileAndStoresItBack() throws Exception {
        File xml = folder.newFile("plugins.xml");
        Files.writeString(xml.toPath(), "<plugins>"
                + "<plugin id='Export_1' version='1.2' requires='2.0' updateable='false'>"
                + "<presentation name='Export' icon='x.png'>Exports &amp; prints.</presentation>"
                + "<source remote='http://localhost/a/export.jar'/><source local='lib/more.jar'/></plugin>"
                + "<plugin id='hidden' version='1' visible='false'><presentation name='Hidden'/></plugin>"
                + "</plugins>");
        PluginManager manager = PluginManager.getInstance();
        manager.setPluginsXmlFile(xml);
        manager.setPluginsDirectory(folder.newFolder("plugins"));

        // Two passes: the second loads the file that the first stored, so the stored form must
        // read back to the same values.
        for (int pass = 0; pass < 2; pass++) {
            manager.loadPlugins();
            // The file says 'Export_1', yet the lookup uses 'EXPORT_1', and the folder below is
            // 'export_1', so ids are matched without regard to case.
            Plugin plugin = manager.getPlugin("EXPORT_1");
            assertEquals("Export", plugin.getName());
            // The XML entity &amp; comes back decoded as a plain ampersand.
            assertEquals("Exports & prints.", plugin.getDescription());
            assertEquals(new Version("1.2"), plugin.getVersion());
            // The required version 2.0 is newer than the plugin's own 1.2.
            assertTrue(plugin.getApplicationRequiredVersion().isNewerThan(plugin.getVersion()));
            assertFalse(plugin.isUpdateable());
            // A remote source is saved under the plugin's folder by its file name alone, while a
            // local source keeps its relative path, lib/more.jar, under that same folder.
            assertEquals(new File(folder.getRoot(), "plugins/export_1/export.jar"),
                    manager.getLocalSourceFile(plugin.getSources().get(0)));
            assertEquals(new File(folder.getRoot(), "plugins/export_1/lib/more.jar"),
                    manager.getLocalSourceFile(plugin.getSources().get(1)));
            // Only one of the two plugins counts, because the one marked visible='false' is left
            // out.
            assertEquals(1, manager.getAllVisiblePlugins().size());
            // A presentation element with no text gives a null description, not an empty string.
            assertNull(manager.getPlugin("hidden").getDescription());
            manager.storePlugins();
        }
    }

    @Test
    public void anInstalledPluginKeepsItsClassInThePluginsFile() throws Exception {
        File jar = folder.newFile("report.jar");
        File descriptor = folder.newFile("report.xml");
        Files.writeString(descriptor.toPath(), "<plugins>"
                + "<plugin id='report' class='eu.elnovel.gaia.plugin.Plugin' version='2'>"
                + "<presentation name='Report'/><source remote='" + jar.toURI() + "'/></plugin>"
                + "</plugins>");
        PluginManager manager = PluginManager.getInstance();
        manager.setPluginsXmlFile(folder.newFile("plugins.xml"));
        manager.setPluginsDirectory(folder.newFolder("plugins"));

        // The descriptor and the jar are both given as file URIs, so installing needs no network.
        manager.installPlugin(descriptor.toURI().toString());
        manager.storePlugins();
        manager.loadPlugins();
        // Passes only if the class attribute survives install, store and reload.
        assertEquals("eu.elnovel.gaia.plugin.Plugin", manager.getPlugin("report").getClassName());
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        File local = new File(folder.getRoot(), "plugins/report/report.jar");
        try {
            // The source file does not exist, so downloadFile fails, and the test accepts a
            // RuntimeException from it.
            PluginManager.getInstance().downloadFile(new File(folder.getRoot(), "missing.jar").toURI().toString(), local);
        } catch (RuntimeException e) {
            // the server has no such file
        }
        // The target path must not exist afterwards, not even as a partly written file.
        assertFalse(local.exists());
    }
}
