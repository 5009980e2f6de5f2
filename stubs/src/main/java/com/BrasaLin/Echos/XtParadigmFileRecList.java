/* Stand-in for the interpretation host's Java binding (outside code with a native library, not available here): the file records of a survey; without the host there are none. */
package com.BrasaLin.Echos;

public class XtParadigmFileRecList {

	public int getCount() {
		return 0;
	}
}
