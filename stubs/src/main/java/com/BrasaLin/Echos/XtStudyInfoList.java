/* Stand-in for the interpretation host's Java binding (outside code with a native library, not available here): the host's list of studies; without the host it is empty. */
package com.BrasaLin.Echos;

public class XtStudyInfoList {
}
