/* Stand-in for the interpretation host's Java binding (outside code with a native library, not available here): the folder of the running jar, where the host's native library would lie. */
package com.BrasaLin;

import com.SoldeBex.Application.Environment;

public class ApplicationPaths {

	public static String getJarDirectory() {
		return Environment.XT_LIB_DIR;
	}
}
