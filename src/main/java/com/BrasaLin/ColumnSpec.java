/*
 * Holds the settings for one table column: its name, data type, preferred type, source and target
 * positions, width, visibility, and the required and read-only flags. The constructor starts every
 * column as a visible, editable, optional Int column that is 100 wide.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;

public class ColumnSpec {
    public String name;
    public DataType dataType;
    public int sourceIndex;
    public int targetIndex;
    public boolean visible;
    public DataType preferredType;
    public int width;
    public boolean required;
    public boolean readOnly;
    public int defaultIndex;
    private static final String constantKey = decode("");

    // XOR-decodes a stored string constant
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    public ColumnSpec(){
        int mode = DebugSettings.mode;
        name = constantKey;
        dataType = DataType.Int;
        // Both positions start at -1 and defaultIndex at -9999, so a column that has not been set
        // up yet can be told apart from one placed at position zero.
        sourceIndex = -1;
        targetIndex = -1;
        visible = true;
        preferredType = DataType.Int;
        width = 100;
        required = false;
        readOnly = false;
        defaultIndex = -9999;
        if (mode != 0) {
            AppContext.toggle = !AppContext.toggle;
        }
    }

}
