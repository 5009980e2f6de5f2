/* Stand-in for the interpretation host's Java binding (outside code with a native library, not available here): the host's defaults for the current user; without the host there is no default key. */
package com.BrasaLin.Echos;

public class Defaults {

	private static String user = "";

	public static void setUser(String name) {
		user = name;
	}

	public static String getDefaultKey() {
		return "";
	}
}
