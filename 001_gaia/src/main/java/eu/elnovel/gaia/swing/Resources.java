/*
 * Loads icons by resource name and caches them in one shared map, so each name's bytes are read
 * only once.
 */
package eu.elnovel.gaia.swing;

import eu.elnovel.gaia.util.Streams;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class Resources
{
  private static Map<String, Icon> icons = new HashMap<String, Icon>();
  private Resources()
  {
  }
  public static Icon getIcon(String name)
  {
    Icon icon = null;
    // Backslashes become forward slashes, so both spellings of a path share one cache key.
    name = name.replace('\\', '/');
    synchronized(icons) {
      icon = icons.get(name);
      if (icon == null) {
        InputStream is = Streams.getInputStream(name);
        // When no stream is found, a message is printed and null is returned; nothing is cached,
        // so a later call tries again.
        if (is == null) {
          System.out.println("Resources.getIcon: cannot find icon file " + name);
        }
        else {
          byte[] bytes = Streams.copyToByteArray(is);
          icon = new ImageIcon(bytes);
          icons.put(name, icon);
        }
      }
    }
    return icon;
  }//getIcon
}//Resources
