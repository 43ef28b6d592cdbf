/*
 * Extends Properties so that every lookup expands ${name} placeholders from the same properties.
 * Expansion recurses through getProperty, unresolved names are removed, and an unclosed ${ is kept
 * as text.
 */
package eu.elnovel.gaia.util;

import java.util.Properties;

/**
 * Properties having some more functionalities.
 */
public class AdvancedProperties extends Properties {

  public AdvancedProperties() {
    super();
  }

  /**
   * The given properties become defaults that lookups fall back to, not entries of this table.
   */
  public AdvancedProperties(Properties properties) {
    super(properties);
  }

  /**
   * Gets impartial properties.
   *
   * @param prefix The lookup prefix.
   * @return The properties starting with given prefix.
   */
  public AdvancedProperties getSubset(String prefix) {
    AdvancedProperties properties = new AdvancedProperties();
    // Only keys stored in this table are scanned, not defaults. Keys keep their prefix, and values
    // are stored already expanded: for prefix "db.", key "db.url" is copied but "db." itself is
    // not.
    for (Object object : keySet()) {
      String key = object.toString();
      if (key.startsWith(prefix) && !key.equals(prefix)) {
        properties.put(key, getProperty(key));
      }
    }
    return properties;
  }
  
  @Override
  public String getProperty(String name, String defaultValue) {
    String value = getProperty(name);
    if(value != null) {
      return value;
    }
    // The default value is expanded too.
    value = expandValue(defaultValue);
    return value;
  }
  
  @Override
  public String getProperty(String name) {
    String value = super.getProperty(name);
    value = expandValue(value);
    return value;
  }
  
  private String expandValue(String value) {
    if(value == null) {
      return null;
    }
    // Shorter strings cannot hold a placeholder such as ${a}, which needs four characters.
    if(value.length() < 4) {
      return value;
    }
    int start = value.indexOf("${");
    if(start < 0) {
      // well, no expansion
      return value;
    }
    int end = -1;
    // it's a bit primitive but works
    StringBuilder sb = new StringBuilder();
    // Trace for "a${x}b" with x=1: end becomes 0 and "a" is copied, then the closing brace is
    // found at 4 and "1" is appended. No further ${ is found, so "b" after the brace is copied,
    // giving "a1b".
    while(true) {
      // copy if there is some static characters
      end++;
      for (; end < start; end++) {
        char c = value.charAt(end);
        sb.append(c);
      }
      end = value.indexOf("}", start);
      if(end >= 0) {
        // extract the name
        String innerValue = getProperty(value.substring(start + 2, end));
        // append the value
        if(innerValue != null) {
          // A name with no value contributes nothing, so "${missing}" on its own expands to no
          // characters.
          sb.append(innerValue);
        }
      } else {
        // append the rest
        for(; start < value.length(); start++) {
          char c = value.charAt(start);
          sb.append(c);
        }
        break;
      }
      start = value.indexOf("${", end);
      if(start < 0) {
        // append the rest
        end++;
        for(; end < value.length(); end++) {
          char c = value.charAt(end);
          sb.append(c);
        }
        break;
      }
    }
    return sb.toString();
  }
  
}
