/*
 * Holds a version made of major, minor and build numbers plus an optional name, built either from
 * parts or by parsing a dotted string such as "1.2.3.beta". Parsing stops at the first token that
 * is not a number; that token and all later ones become the name. isNewerThan and isCompatibleWith
 * compare only the numbers, while equals and hashCode also compare the name, ignoring case.
 * toString builds its text once and caches it.
 */
package eu.elnovel.gaia.swing.plugin;

import java.util.StringTokenizer;

public class Version
{
   private int major = 0;
   private int minor = 0;
   private int build = 0;
   private String name = "";

   /**
    * Cache for toString; only the constructors assign the other fields, so the cached text stays
    * valid once built.
    */
   private String asString;

   public Version(int major, int minor, int build, String name)
   {
      this.major = major;
      this.minor = minor;
      this.build = build;

      // A null or blank name keeps the default empty string, so toString leaves out the name part.
      if (name != null) {
         name = name.trim();
         if (!"".equals(name)) {
            this.name = name;
         }
      }
   }

   public Version(String version)
   {
      // A null argument fails here; an empty or all-dot string has no tokens and is rejected just
      // below.
      version = version.trim();
      StringTokenizer stk = new StringTokenizer(version, ".");
      if (!stk.hasMoreTokens()) {
         throw new RuntimeException("Invalid version: '" + version + "'");
      }
      major = parse(stk);
      // A negative result means parse hit a non-numeric token and already set the name from it;
      // e.g. "1.x.y" gives major 1, minor 0 and name "xy".
      if (major < 0) {
         major = 0;
         return;
      }
      if (!stk.hasMoreTokens()) {
         return;
      }
      minor = parse(stk);
      if (minor < 0) {
         minor = 0;
         return;
      }
      if (!stk.hasMoreTokens()) {
         return;
      }
      build = parse(stk);
      if (build < 0) {
         build = 0;
         return;
      }
      if (!stk.hasMoreTokens()) {
         return;
      }
      // Tokens after the build are joined without dots: "1.2.3.rc.1" gives name "rc1" and toString
      // "1.2.3.rc1".
      name = stk.nextToken();
      while (stk.hasMoreTokens()) {
         name += stk.nextToken();
      }
   }

   /**
    * Returns -1 either when no token is left or when the token is not an integer; in the second
    * case it also consumes every remaining token into the name.
    */
   private int parse(StringTokenizer stk)
   {
      if (!stk.hasMoreTokens()) {
         return -1;
      }
      String token = stk.nextToken();
      try {
         return Integer.parseInt(token);
      } catch (NumberFormatException nfe) {
         name = token;
         while (stk.hasMoreTokens()) {
            name += stk.nextToken();
         }
         return -1;
      }
   }

   public int getMajor()
   {
      return major;
   }

   public int getMinor()
   {
      return minor;
   }

   public int getBuild()
   {
      return build;
   }

   public String getName()
   {
      return name;
   }

   /**
    * A null argument counts as older; equal numbers give false, and names are ignored. For
    * example, 1.10.0 is newer than 1.9.5 because minor 10 > 9.
    */
   public boolean isNewerThan(Version other)
   {
      if (other == null) {
         return true;
      }
      if (major > other.major) {
         return true;
      }
      if (major < other.major) {
         return false;
      }
      if (minor > other.minor) {
         return true;
      }
      if (minor < other.minor) {
         return false;
      }
      if (build > other.build) {
         return true;
      }
      if (build < other.build) {
         return false;
      }
      return false;
   }

   /**
    * True when the majors match and this minor.build is at least the given one: 2.3.0 accepts
    * 2.2.9 and 2.3.0, rejects 2.3.1 and any 3.x.
    */
   public boolean isCompatibleWith(Version version)
   {
      if (version == null) {
         return false;
      }

      if (major != version.major) {
         return false;
      }
      if (minor > version.minor) {
         return true;
      }
      if (minor < version.minor) {
         return false;
      }
      if (build >= version.build) {
         return true;
      }
      return false;
   }

   @Override
   public boolean equals(Object object)
   {
      if (this == object) {
         return true;
      }
      if (!(object instanceof Version)) {
         return false;
      }
      Version other = (Version) object;
      if (major != other.major) {
         return false;
      }
      if (minor != other.minor) {
         return false;
      }
      if (build != other.build) {
         return false;
      }
      if (!name.equalsIgnoreCase(other.name)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode()
   {
      int hash = (major * 31 + minor) * 31 + build;
      for (int i = 0; i < name.length(); ) {
         int cp = name.codePointAt(i);
         // Folding each code point through upper then lower case makes names that differ only in
         // case hash alike, matching equalsIgnoreCase in equals.
         hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(cp));
         i += Character.charCount(cp);
      }
      return hash;
   }

   @Override
   public String toString()
   {
      if (asString == null) {
         StringBuilder sb = new StringBuilder();
         sb.append(major);
         sb.append('.');
         sb.append(minor);
         sb.append('.');
         sb.append(build);
         if (name.length() > 0) {
            sb.append('.');
            sb.append(name);
         }
         asString = sb.toString();
      }
      return asString;
   }
}
