/* Stand-in for the interpretation host's Java binding (outside code with a native library, not available here): a survey of the host; with no host it never opens and no credentials verify. */
package com.BrasaLin.Echos;

public class XtParadigmSurvey {

	public XtParadigmSurvey(String environmentName, int mode) {
	}

	public static boolean verify(String query, String key) {
		return false;
	}

	public boolean isGood() {
		return false;
	}

	public String getErrorMessage() {
		return "no interpretation host on this machine";
	}

	public int getLineCount() {
		return 0;
	}

	public XtLineInfo getLine(int index) {
		throw new IndexOutOfBoundsException(index);
	}

	public XtParadigmFileRecList getFileRecList() {
		return new XtParadigmFileRecList();
	}
}
