/* Stand-in for the FLEXlm licensing library's vendor public key (outside code, not available here). */
package com.macrovision.flexlm.misc;

import java.security.PublicKey;

public class FlexlmPublicKey implements PublicKey {

	private final String vendorName;
	private final String keyData;

	public FlexlmPublicKey(String vendorName, String keyData) {
		this.vendorName = vendorName;
		this.keyData = keyData;
	}

	public String getAlgorithm() {
		return vendorName;
	}

	public String getFormat() {
		return null;
	}

	public byte[] getEncoded() {
		return keyData.getBytes();
	}
}
