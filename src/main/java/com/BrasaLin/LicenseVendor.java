/*
 * Supplies vendor details to the flexlm licensing library by extending VendorInfo. The vendor name
 * and the public key strings come from the class's own string table. The seed and key arrays and
 * the default strength of 3 are fixed. getPublicKey wraps one of three table strings, together
 * with the vendor name, in a FlexlmPublicKey. Any other key id gets null.
 */
package com.BrasaLin;

import com.macrovision.flexlm.FlexlmConstants;
import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.VendorInfo;
import com.macrovision.flexlm.misc.FlexlmPublicKey;

import java.security.PublicKey;

public class LicenseVendor extends VendorInfo implements FlexlmConstants {
	public LicenseVendor() throws FlexlmException
	{
		super();
	}
	
    public String getVendorName() { return strings[3]; }

    /**
     * Holds four entries: index 3 is the vendor name and indices 0 to 2 are the public key
     * strings.
     */
    private static final String[] strings;
    
    // Decodes the XOR-masked string table
    static {
        String[] strArray = new String[4];
        int index = -1;
        String object = "";
        do {
            char[] charArray = object.toCharArray();
            for (int n = 0; n < charArray.length; n++) {
                int n5 = n % 5;
                char c = (char)(n5 != 0 ? (n5 != 1 ? (n5 != 2 ? (n5 != 3 ? 41 : 1) : 109) : 126) : 122);
                charArray[n] ^= (char)c;
            }
            String string2 = new String(charArray).intern();
            switch (index) {
                case -1: {
                    strArray[0] = string2;
                    object = "";
                    index = 0;
                    continue;
                }
                case 0: {
                    strArray[1] = string2;
                    object = "";
                    index = 1;
                    continue;
                }
                case 1: {
                    strArray[2] = string2;
                    object = "";
                    index = 2;
                    continue;
                }
                case 2: {
                    strArray[3] = string2;
                    break;
                }
            }
            break;
        } while (true);
        strings = strArray;
    }
    
    /**
     * Key ids do not follow table order: 2 uses strings[2], 3 uses strings[0] and 4 uses
     * strings[1]. A new key object is built on every call.
     */
    public PublicKey getPublicKey (int keyId) {
        switch (keyId) {
            case 2: {
                return new FlexlmPublicKey( getVendorName(), strings[2] );
            }
            case 3: {
                return new FlexlmPublicKey( getVendorName(), strings[0] );
            }
            case 4: {
                return new FlexlmPublicKey( getVendorName(), strings[1] );
            }
        }
        return null;
    }
    
    /**
     * Each of these getters builds a new array on every call, so one caller cannot change what the
     * next caller receives.
     */
    public int[] getEncryptionSeeds() { 
    	   return new int[] { 0x00000000, 0x00000000 }; 
    	}
    	
    	/**
    	 * Returns an empty array, not null.
    	 */
    	public int[] getVendorKeys() { 
    	  return new int[]{ };
    	}
    	
    	public int[] getCroKeys() { 
    	    return new int[]{ 0x00000000, 0x00000000 };
    	}
    	
    	public int getDefaultStrength() { return 3; }
}
