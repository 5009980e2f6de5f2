package com.SoldeBex.Seismic.Segy;

import com.SoldeBex.Data.DataType;

import java.util.ArrayList;

/** Where each header value of an ensemble stands in a SEG-Y trace header: its first byte, type and modification. */
public class Segy_Dictionary {

	/** How a value read from the trace header is changed before it is used. */
	public enum Modification {
		/** used as read */
		None,
		/** scaled by the elevation scalar of the trace header (bytes 69-70): multiplied when positive, divided when negative */
		ElevationScalar,
		/** divided by the entry's factor */
		FactorDivide;

		public final String Description = name();
	}

	protected ArrayList<Segy_Dictionary.Entry> m_entries = new ArrayList<>();

	/** Adds the entry of that table and column, or sets the one there, and returns it. */
	public Segy_Dictionary.Entry addEntry(String table, String column, DataType headerType, DataType databaseType,
			int firstByte, Modification modification, int factor) {
		Segy_Dictionary.Entry entry = getEntry_Create(table, column);
		entry.HeaderType = headerType;
		entry.DatabaseType = databaseType;
		entry.FirstByte = firstByte;
		entry.ModMethod = modification;
		entry.Factor = factor;
		return entry;
	}

	public boolean hasEntry(String table, String column) {
		return getEntry(table, column) != null;
	}

	/** The entry of that table and column (case ignored), or null. */
	public Segy_Dictionary.Entry getEntry(String table, String column) {
		for (Segy_Dictionary.Entry entry : m_entries) {
			if (entry.Table.equalsIgnoreCase(table) && entry.Column.equalsIgnoreCase(column)) {
				return entry;
			}
		}
		return null;
	}

	/** The entry of that table and column, added with the default values when missing. */
	public Segy_Dictionary.Entry getEntry_Create(String table, String column) {
		Segy_Dictionary.Entry entry = getEntry(table, column);
		if (entry == null) {
			entry = new Segy_Dictionary.Entry();
			entry.Table = table;
			entry.Column = column;
			m_entries.add(entry);
		}
		return entry;
	}

	public void removeEntry(String table, String column) {
		m_entries.remove(getEntry(table, column));
	}

	/** The columns of the table's entries, in the order they were added. */
	public ArrayList<String> columns(String table) {
		ArrayList<String> columns = new ArrayList<>();
		for (Segy_Dictionary.Entry entry : m_entries) {
			if (entry.Table.equalsIgnoreCase(table)) {
				columns.add(entry.Column);
			}
		}
		return columns;
	}

	public static class Entry {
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
}
