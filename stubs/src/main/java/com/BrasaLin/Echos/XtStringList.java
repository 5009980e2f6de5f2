/* Stand-in for the interpretation host's Java binding (outside code with a native library, not available here): a list of strings handed to the host. */
package com.BrasaLin.Echos;

import java.util.ArrayList;

public class XtStringList extends ArrayList<String> {
}
