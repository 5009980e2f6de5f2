/*
 * Stand-in for the FLEXlm licensing library's vendor descriptor (outside code, not available here).
 * There is no licence server behind it: every checkout is refused.
 */
package com.macrovision.flexlm;

public class VendorInfo {

	public VendorInfo() throws FlexlmException {
	}

	/** Always refuses: this stand-in has no licence server to grant a feature. */
	public void checkout(String feature) throws FlexlmException {
		throw new FlexlmException("no licence server: checkout of " + feature + " refused");
	}
}
