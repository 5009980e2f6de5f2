/*
 * Describes one column by name, tag, description and DataType; one constructor takes the type
 * directly, and the other parses it from text.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;

/**
 * Single describer of a column, used when creating new columns in a table
 */
public class ColumnDefinition {
  public String name = "";

  public DataType dataType = DataType.Int;

  public String tag = "";

  public String description = "";
  /**
   * Stores the arguments as given; description keeps its field initializer.
   */
  public ColumnDefinition(String colName, String colTag, DataType colType) {
    name = colName;
    tag = colTag;
    dataType = colType;
  }

  /**
   * All four strings are trimmed, so a null argument throws NullPointerException. The type text is
   * compared against three names from the string table, which map to Int, Float or Double; text
   * that matches none is printed after a prefix, and the type stays Int.
   */
  public ColumnDefinition(String colName, String colDataDescription, String colDescription, String colTag) {
    int mode = LibraryFlags.mode;
    
    name = colName.trim();
    tag = colTag.trim();
    description = colDescription.trim();
    String strType = colDataDescription.trim();
    dataType = DataType.Int;
    boolean matches = strType.equals(strings[2]);
    if (mode == 0) {
      if (matches) { dataType = DataType.Int; return;}
      matches = strType.equals(strings[3]);
      if (matches) { dataType = DataType.Float; return;}
      matches = strType.equals(strings[1]);
      if (matches) { dataType = DataType.Double; return;}
    }
    // No known type matched: report it, the type stays Int
    System.out.println(strings[0] + strType);
  }
  /**
   * Declared after the constructors, yet the static block runs at class initialization, before any
   * constructor can read it.
   */
  private static final String[] strings;
  static {
    String[] encoded = new String[] {"", "", "", ""};
    strings = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] sChars = encoded[n].toCharArray();
      for (int c = 0; c < sChars.length; c++) {
        int key;
        switch (c % 5) {
          case 0:
            key = 111;
            break;
          case 1:
            key = 12;
            break;
          case 2:
            key = 123;
            break;
          case 3:
            key = 27;
            break;
          default:
            key = 79;
            break;
        }
        sChars[c] = (char) (sChars[c] ^ key);
      }
      strings[n] = new String(sChars).intern();
    }
  }
}
