/* Stand-in for the interpretation host's Java binding (outside code with a native library, not available here): the host keeps the surveys it opens; without it there is nothing to register. */
package com.BrasaLin.Echos;

public class SurveyRegistry {

	public static void register(String studyName, String siteName) {
	}
}
