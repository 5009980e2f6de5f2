/* Stand-in for the interpretation host's Java binding (outside code with a native library, not available here): the host session; with no host its initialisation fails. No native library is loaded. */
package com.BrasaLin.Echos;

public class XtParadigmEnvironment {

	public Result initialize(XtStringList args) {
		return new Result(1, "no interpretation host on this machine");
	}

	public XtStudyInfoList getStudyInfoList() {
		return new XtStudyInfoList();
	}
}
