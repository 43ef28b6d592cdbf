/*
 * Holds a major.minor.build version number with an optional name, either parsed from dotted text
 * or given as parts. Ordering and compatibility compare the numbers alone, while equality also
 * checks the name, ignoring case. Fields are set only in the constructors, which lets toString
 * cache its text.
 */
package eu.elnovel.gaia.plugin;

import java.util.StringTokenizer;

public class Version {
	private int major = 0;
	private int minor = 0;
	private int build = 0;
	private String name = "";
	private String asString;

	public Version(int major, int minor, int build, String strName) {
		this.major = major;
		this.minor = minor;
		this.build = build;
		if (strName!=null) {
			strName = strName.trim();
			if (!""	.equals(strName))
				name = strName;
		}
	}

	/**
	 * Text with no tokens, such as an empty or all-dots string, throws. Example: "1.2.3.beta.2"
	 * gives 1, 2, 3 and the name "beta2", since the remaining tokens are joined without dots;
	 * "1.2" stops after minor, leaving build at 0.
	 */
	public Version(String strVersion) {
		strVersion = strVersion.trim();
		StringTokenizer stk = new StringTokenizer(strVersion, ".");
		if (!stk.hasMoreTokens())
			throw new RuntimeException("Invalid version: '" + strVersion + "'");
		major = parse(stk);
		// A negative result means the token was missing, non-numeric or negative. The field falls
		// back to 0 and parsing goes on, and it finds no tokens left if parse has already moved
		// them into name. Example: "1.rc" gives 1.0.0 with the name "rc".
		if (major<0)
			major = 0;
		else if (!stk.hasMoreTokens())
			return;
		minor = parse(stk);
		if (minor<0)
			minor = 0;
		else if (!stk.hasMoreTokens())
			return;
		build = parse(stk);
		if (build<0)
			build = 0;
		else if (stk.hasMoreTokens()) {
			name = stk.nextToken();
			while (stk.hasMoreTokens())
				name += stk.nextToken();
		} 
	}
	
	/**
	 * Consumes one token. A non-numeric token starts name and also takes all remaining tokens; -1
	 * is returned in that case and when no token is left.
	 */
	private int parse(StringTokenizer stk) {
		if (stk.hasMoreTokens()) {
			String strToken = stk.nextToken();
			try {
				return Integer.parseInt(strToken);
			} 
			catch (NumberFormatException nfe) {
				name = strToken;
				while (stk.hasMoreTokens())
					name += stk.nextToken();
				return -1;
			}
		}
		return -1;
	}

	public int getMajor() {
		return major;
	}
	public int getMinor() {
		return minor;
	}
	public int getBuild() {
		return build;
	}
	public String getName() {
		return name;
	}

	/**
	 * Numbers are compared from major down and the name is ignored, so neither 1.2.3 nor
	 * 1.2.3.beta is newer than the other. A null argument counts as older.
	 */
	public boolean isNewerThan(Version version) {
		if (version==null)
			return true;
		if (major>version.major)
			return true;
		else if (major<version.major)
			return false;
		else if (minor>version.minor)
			return true;
		else if (minor<version.minor)
			return false;
		else if (build>version.build)
			return true;
		else if (build<version.build)
			return false;
		else
			return false;
	}

    /**
     * True when the majors match and this version is at least the given one, by minor and then
     * build. Example: 2.3.0 is compatible with 2.1.5, and 2.1.5 is compatible with itself, while
     * 2.1.4 and 3.0.0 are not.
     */
    public boolean isCompatibleWith(Version version) {
        if (version == null)
            return false;
        if (major != version.major)
            return false;
        if (minor > version.minor)
            return true;
        else if (minor < version.minor)
            return false;
        else if (build >= version.build)
            return true;
        else
            return false;
    }

	public boolean equals(Object object) {
		if (this==object)
			return true;
		if (!(object instanceof Version))
			return false;
		Version version = (Version) object;
		if (major==version.major && minor==version.minor && build==version.build && name.equalsIgnoreCase(version.name))
			return true;
		return false;
	}
	
	public int hashCode() {
		// name is hashed case-insensitively, matching equals
		int hash = 31 * (31 * major + minor) + build;
		for (int i = 0; i < name.length(); i++)
			hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
		return hash;
	}
	
	public String toString() {
		// Caching holds because no field changes after construction; an empty name adds no
		// trailing dot, giving for example 1.0.0.
		if (asString==null) {
			StringBuilder sb = new StringBuilder();
			sb.append(major);
			sb.append('.');
			sb.append(minor);
			sb.append('.');
			sb.append(build);
			if (name.length()>0) {
				sb.append('.');
				sb.append(name);
			}
			asString = sb.toString();
		}
		return asString;
	}
}
