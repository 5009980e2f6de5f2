/*
 * Checks that LicenseVendor refuses a checkout of a feature by throwing FlexlmException.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.*;

import com.macrovision.flexlm.FlexlmException;

import org.junit.jupiter.api.Test;

class LicenseVendorTest {

	@Test
	void aCheckoutIsRefused() throws Exception {
		LicenseVendor vendor = new LicenseVendor();
		assertThrows(FlexlmException.class, () -> vendor.checkout("feature"));
	}
}
