package com.SoldeBex.Seismic.Segy;

import com.SoldeBex.Data.DataType;

public class Segy_Dictionary$Entry {
  public int FirstByte = 0;
  public DataType HeaderType = DataType.Int;
  public Segy_Dictionary.Modification ModMethod = Segy_Dictionary.Modification.None;
  public int Factor = 0;
  public String Table = strings[0];
  public String Column = strings[0];
  public DataType DatabaseType = DataType.Int;
  public int HeaderIndex = 0;
  public DataType EnsembleType = DataType.Int;
  public boolean IsEnsembleFloatType = false;
  public boolean Valid = true;
  public double DefaultValue;
  protected String TestHeader = "";
  protected String TestDatabase = "";
  private static final String[] strings;

  // Writes a space-padded text description of this entry (table, column, first byte, header type) at the given offset.
  public void populateByteArray(byte[] header, int index)
  {
    try
    {
      for (int i = 0; i < 40; i++) {
        header[(index + i)] = 32;
      }

      String text = this.Table;

      if (this.Table.equalsIgnoreCase(strings[12])) {
        text = strings[2];
      }
      if (this.Table.equalsIgnoreCase(strings[13])) {
        text = strings[6];
      }
      if (this.Table.equalsIgnoreCase(strings[9])) {
        text = strings[5];
      }
      if (this.Table.equalsIgnoreCase(strings[8])) {
        text = strings[3];
      }

      byte[] databytes = text.getBytes();

      for (int j = 0; j < databytes.length; j++) {
        header[(index + j)] = databytes[j];
      }

      index += 4;

      header[(index - 1)] = 32;

      databytes = this.Column.getBytes();

      for (int j = 0; j < databytes.length; j++) {
        header[(index + j)] = databytes[j];
      }

      index += 22;

      header[(index - 1)] = 32;

      text = Integer.toString(this.FirstByte + 1);

      for (int j = 0; j < text.getBytes().length; j++) {
        header[(index + j)] = text.getBytes()[j];
      }

      index += 5;

      if (this.HeaderType == DataType.Int) {
        text = strings[10];
      }
      if (this.HeaderType == DataType.Float) {
        text = strings[11];
      }
      if (this.HeaderType == DataType.Short) {
        text = strings[7];
      }
      if (this.HeaderType == DataType.FloatIBM) {
        text = strings[4];
      }

      for (int j = 0; j < text.getBytes().length; j++) {
        header[(index + j)] = text.getBytes()[j];
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public String toString() {
    String text = strings[0];
    try {
      text = String.format(strings[1], new Object[] { this.Table, this.Column });
    }
    catch (Exception e) {
    }
    return text;
  }

  static
  {
    String[] encValues = new String[14];

    for (int sidx = 0; sidx < encValues.length; sidx++)
    {
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5)
        {
        case 0:
          key = 10; break;
        case 1:
          key = 45; break;
        case 2:
          key = 90; break;
        case 3:
          key = 118; break;
        default:
          key = 62; break;
        }
        chars[i] = ((char)(chars[i] ^ key));
      }
      encValues[sidx] = new String(chars).intern();
    }

    strings = encValues;
  }
}
