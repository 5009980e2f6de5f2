/* Stand-in for the interpretation host's Java binding (outside code with a native library, not available here): one seismic line of a survey. */
package com.BrasaLin.Echos;

public class XtLineInfo {

	private final String lineName;
	private final long lineNumber;
	private final String lineText;

	public XtLineInfo(String lineName, long lineNumber, String lineText) {
		this.lineName = lineName;
		this.lineNumber = lineNumber;
		this.lineText = lineText;
	}

	public String getLineName() {
		return lineName;
	}

	public long getLineNumber() {
		return lineNumber;
	}

	public String getLineText() {
		return lineText;
	}
}
