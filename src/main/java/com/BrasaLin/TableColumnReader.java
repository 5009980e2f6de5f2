/*
 * Reads a double column and an int column from whichever of two tables the source's current row
 * position points at, and formats them into one line through toString. The constructor looks up
 * the column indices once per table and keeps -1 for any column it cannot find. The read methods
 * return 0 for a -1 index without touching the table. toString asks the source for the row
 * position and the row count on every call, so it follows the source's state rather than a stored
 * row.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.ExceptionMonitor;

public class TableColumnReader {
   GlobalFlags source;
   Table_Abstract primaryTable;
   Table_Abstract secondaryTable;
   String columnName;
   /**
    * Each index stays -1 when its column is absent, or when either table was null at construction.
    */
   int secondaryIndex = -1;
   int primaryIndex = -1;
   int secondaryAuxIndex = -1;
   int primaryAuxIndex = -1;
   private static final String strings[];
   
   public TableColumnReader(GlobalFlags source) {
      try {
         this.source = source;
         this.primaryTable = source.getPrimaryTable();
         this.secondaryTable = source.getSecondaryTable();
         // Entry 9 names the double column in both tables; the int column is looked up under entry
         // 8 in the secondary table and entry 7 in the primary one.
         this.columnName = TableColumnReader.strings[9];
         // Both tables must exist for any lookup to run; if either is null, every read returns 0.
         if(this.secondaryTable != null 
         && this.primaryTable != null) {
            if(this.secondaryTable.column_exists(this.columnName)) {
               this.secondaryIndex = this.secondaryTable.column_indexOfColumn(this.columnName);
            }
            if(this.primaryTable.column_exists(this.columnName)) {
               this.primaryIndex = this.primaryTable.column_indexOfColumn(this.columnName);
            }
            if(this.secondaryTable.column_exists(TableColumnReader.strings[8])) {
               this.secondaryAuxIndex = this.secondaryTable.column_indexOfColumn(TableColumnReader.strings[8]);
            }
            if(this.primaryTable.column_exists(TableColumnReader.strings[7])) {
               this.primaryAuxIndex = this.primaryTable.column_indexOfColumn(TableColumnReader.strings[7]);
            }
         }
      } catch(Exception e) {
         ExceptionMonitor.add(e);
      } 
   }
   
   @Override
   public String toString() {
      try {
         RowPosition rowPos = this.source.getRowPosition();
         // isPrimary is a Boolean, so a null value throws a NullPointerException on unboxing,
         // which the catch turns into the entry 4 text.
         if(!rowPos.isPrimary.booleanValue()) {
            int rowCount = this.source.getSecondaryRowCount();
            // Rows outside 0 to count minus 1 fall through to the entry 2 text: with 5 rows, row 5
            // or row -1 does.
            if(rowPos.row >= 0 
            && rowPos.row < rowCount) {
               double value = this.readSecondaryDouble(rowPos.row);
               int n = this.readSecondaryInt(rowPos.row);
               // Secondary rows are built as entry 5, the double formatted with pattern entry 6,
               // entry 0, then the int; primary rows use entries 3 and 1 in place of 5 and 0.
               return (TableColumnReader.strings[5] + String.format(TableColumnReader.strings[6], value) + TableColumnReader.strings[0] + Integer.toString(n));
            }
         } else {
            int rowCount = this.source.getPrimaryRowCount();
            if(rowPos.row >= 0 
            && rowPos.row < rowCount) {
               double value = this.readPrimaryDouble(rowPos.row);
               int n = this.readPrimaryInt(rowPos.row);
               return (TableColumnReader.strings[3] + String.format(TableColumnReader.strings[6], value) + TableColumnReader.strings[1] + Integer.toString(n));
            }
         }
      } catch(Exception e) {
         // An exception from the source or a table read gives the entry 4 text, which is kept
         // apart from the entry 2 text used for an out-of-range row.
         ExceptionMonitor.add(e);
         return TableColumnReader.strings[4];
      }
      return TableColumnReader.strings[2];
   }
   
   /**
    * Table errors are passed on to the caller; toString catches them.
    */
   public int readSecondaryInt(int row) throws Exception {
      if(this.secondaryAuxIndex >= 0) {
         return this.secondaryTable.getInt(row, this.secondaryAuxIndex);
      }
      return 0;
   }
   
   public double readSecondaryDouble(int row) throws Exception {
      if(this.secondaryIndex >= 0) {
         return this.secondaryTable.getDouble(row, this.secondaryIndex);
      }
      return 0.0;
   }
   
   public int readPrimaryInt(int row) throws Exception {
      if(this.primaryAuxIndex >= 0) {
         return this.primaryTable.getInt(row, this.primaryAuxIndex);
      }
      return 0;
   }
   
   public double readPrimaryDouble(int row) throws Exception {
      if(this.primaryIndex >= 0) {
         return this.primaryTable.getDouble(row, this.primaryIndex);
      }
      return 0.0;
   }
   
   // Decodes the XOR-obfuscated string table.
   static {
      // The ten entries are XORed character by character with keys that cycle by position modulo
      // 5, then interned; the indices used above refer to this array.
      final String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
      final String[] values = new String[10];
      for(int n = 0; n < encoded.length; ++n) {
         final char[] chars = encoded[n].toCharArray();
         for(int j = 0; j < chars.length; ++j) {
            int key;
            switch (j % 5) {
            case 0: {
               key = 61;
               break;
            }
            case 1: {
               key = 109;
               break;
            }
            case 2: {
               key = 50;
               break;
            }
            case 3: {
               key = 124;
               break;
            }
            default: {
               key = 61;
               break;
            }
            }
            chars[j] = (char)(chars[j] ^ key);
         }
         values[n] = new String(chars).intern();
      }
      strings = values;
   }
}
