/*
 * A combo box with three choices. The selected position is used directly as an ordinal into the
 * PolygonUsage enum.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.PolygonUsage;

import javax.swing.JComboBox;

public class PolygonUsageCombo extends JComboBox<String>
{
	final PolygonUsageOwner owner;
	
	/**
	 * Items are added in table order 2, 0, 1. getPolygonUsage reads the display position, not the
	 * table index, so this order must match the order of the PolygonUsage constants.
	 */
	public PolygonUsageCombo(PolygonUsageOwner owner)
	{
		this.owner=owner;
		addItem(strings[2]);
		addItem(strings[0]);
		addItem(strings[1]);
	}
	
	/**
	 * Needs a selection, because getSelectedIndex() returns -1 when nothing is selected and that
	 * is not a valid ordinal.
	 */
	public PolygonUsage getPolygonUsage()
	{
		return PolygonUsage.values()[getSelectedIndex()];
	}
	
	private static final String[] strings;
	
	// Decodes the XOR-masked string table
	static
	{
		String[] strArray = new String[3];
        int index = -1;
        String object = "";
        do {
            char[] charArray = object.toCharArray();
            for (int n = 0; n < charArray.length; n++) {
                int n5 = n % 5;
                char c = (char)(n5 != 0 ? (n5 != 1 ? (n5 != 2 ? (n5 != 3 ? 13 : 44) : 100) : 16) : 9);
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
                    break;
                }
            }
            break;
        } while (true);
        strings = strArray;
    }
}
