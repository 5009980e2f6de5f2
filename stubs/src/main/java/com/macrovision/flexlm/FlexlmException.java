/* Stand-in for the FLEXlm licensing library's error (outside code, not available here). */
package com.macrovision.flexlm;

public class FlexlmException extends Exception {

	public FlexlmException(String message) {
		super(message);
	}
}
