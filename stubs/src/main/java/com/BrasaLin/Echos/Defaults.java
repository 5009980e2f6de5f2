/* Stand-in for the interpretation host's Java binding (outside code with a native library, not available here): the host's defaults for the current user; without the host no user is kept and there is no default key. */
package com.BrasaLin.Echos;

public class Defaults {

	public static void setUser(String name) {
	}

	public static String getDefaultKey() {
		return "";
	}
}
