package com.SoldeBex.Data;

import com.SoldeBex.Map.HashMap_Integer;
import com.SoldeBex.Shared.Range_Double;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * A table of named, typed columns. Cells are read and written by (row, column index); a value is converted
 * to the column's type when it is written and to the type asked for when it is read. A blank text written
 * to a number column leaves the cell without a value (NaN), which canConvertToDouble reports.
 * The subclass holds the cells.
 */
public abstract class Table_Abstract {

     protected String m_name = "";

     protected ArrayList<String> m_columnNames = new ArrayList<>();

     protected ArrayList<DataType> m_columnTypes = new ArrayList<>();

     public abstract int row_count();

     /** Appends a row of zero values and returns its index. */
     public abstract int row_increment();

     /** Removes all rows and keeps the columns; releaseMemory also gives back the space the rows took. */
     public abstract void row_clear(boolean releaseMemory);

     protected abstract void column_addStorage(DataType type);

     protected abstract double cell_number(int row, int col);

     protected abstract void cell_number(int row, int col, double value);

     protected abstract String cell_text(int row, int col);

     protected abstract void cell_text(int row, int col, String value);

     public String name() {
          return m_name;
     }

     public void setName(String name) {
          m_name = name;
     }

     /** Appends a column and returns its index. */
     public int column_append(String name, DataType type) {
          m_columnNames.add(name);
          m_columnTypes.add(type);
          column_addStorage(type);
          return m_columnNames.size() - 1;
     }

     /** The index of the first column of that name, appended when the table has none. */
     public int column_indexOrAppend(String name, DataType type) {
          return column_exists(name) ? column_indexOfColumn(name) : column_append(name, type);
     }

     public boolean column_exists(String name) {
          return column_indexOfColumn(name) >= 0;
     }

     /** The index of the first column of that name (case ignored), or -1. */
     public int column_indexOfColumn(String name) {
          for (int col = 0; col < m_columnNames.size(); col++) {
               if (m_columnNames.get(col).equalsIgnoreCase(name)) {
                    return col;
               }
          }
          return -1;
     }

     public int column_count() {
          return m_columnNames.size();
     }

     public String column_name(int col) {
          return m_columnNames.get(col);
     }

     public DataType column_type(int col) {
          return m_columnTypes.get(col);
     }

     /** Extends the range to hold every value of the column. */
     public void column_range(String name, Range_Double range) {
          int col = column_indexOfColumn(name);
          for (int row = 0; row < row_count(); row++) {
               if (canConvertToDouble(row, col)) {
                    range.expandRange(getDouble(row, col));
               }
          }
     }

     public void column_setToValue(int col, double value) {
          for (int row = 0; row < row_count(); row++) {
               putDouble(row, col, value);
          }
     }

     public int getInt(int row, int col) {
          return (int) Math.round(getDouble(row, col));
     }

     public float getFloat(int row, int col) {
          return (float) getDouble(row, col);
     }

     public double getDouble(int row, int col) {
          if (m_columnTypes.get(col) == DataType.Text) {
               return parse(cell_text(row, col));
          }
          return cell_number(row, col);
     }

     /** A cell as a flag; false in a column that the table lacks (index -1). */
     public boolean getBool(int row, int col) {
          if (col < 0) {
               return false;
          }
          if (!canConvertToDouble(row, col)) {
               return Boolean.parseBoolean(getString(row, col).trim());
          }
          return getDouble(row, col) != 0;
     }

     public String getString(int row, int col) {
          DataType type = m_columnTypes.get(col);
          if (type == DataType.Text) {
               String text = cell_text(row, col);
               return text == null ? "" : text;
          }
          double value = cell_number(row, col);
          if (Double.isNaN(value)) {
               return "";
          }
          if (type == DataType.Int || type == DataType.Short) {
               return Integer.toString((int) value);
          }
          if (type == DataType.Double) {
               return Double.toString(value);
          }
          return Float.toString((float) value);
     }

     public void putInt(int row, int col, int value) {
          if (m_columnTypes.get(col) == DataType.Text) {
               cell_text(row, col, Integer.toString(value));
               return;
          }
          cell_number(row, col, fit(col, value));
     }

     public void putFloat(int row, int col, float value) {
          if (m_columnTypes.get(col) == DataType.Text) {
               cell_text(row, col, Float.toString(value));
               return;
          }
          cell_number(row, col, fit(col, value));
     }

     public void putDouble(int row, int col, double value) {
          if (m_columnTypes.get(col) == DataType.Text) {
               cell_text(row, col, Double.toString(value));
               return;
          }
          cell_number(row, col, fit(col, value));
     }

     /** Writes text; in a number column it is read as a number, and a blank leaves the cell without a value. */
     public void putString(int row, int col, String value) {
          if (m_columnTypes.get(col) == DataType.Text) {
               cell_text(row, col, value);
               return;
          }
          cell_number(row, col, fit(col, parse(value)));
     }

     /** Whether the cell holds a number or a text that reads as one. */
     public boolean canConvertToDouble(int row, int col) {
          try {
               return !Double.isNaN(getDouble(row, col));
          }
          catch (NumberFormatException e) {
               return false;
          }
     }

     /** A map from the ID in the first column to its row. */
     public HashMap_Integer createMapID() {
          HashMap_Integer map = new HashMap_Integer();
          for (int row = 0; row < row_count(); row++) {
               map.put(getInt(row, 0), row);
          }
          return map;
     }

     /**
      * Writes the table to a binary file (big-endian): name, column count, each column's name and type ordinal,
      * row count, then the rows, each value in its column's type (short, int, float, double, or UTF text).
      */
     public void saveBinary(String path) throws Exception {
          try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)))) {
               out.writeUTF(m_name);
               out.writeInt(column_count());
               for (int col = 0; col < column_count(); col++) {
                    out.writeUTF(column_name(col));
                    out.writeInt(column_type(col).ordinal());
               }
               out.writeInt(row_count());
               for (int row = 0; row < row_count(); row++) {
                    for (int col = 0; col < column_count(); col++) {
                         switch (column_type(col)) {
                              case Short:
                                   out.writeShort(getInt(row, col));
                                   break;
                              case Int:
                                   out.writeInt(getInt(row, col));
                                   break;
                              case Double:
                                   out.writeDouble(getDouble(row, col));
                                   break;
                              case Text:
                                   out.writeUTF(getString(row, col));
                                   break;
                              default:
                                   out.writeFloat(getFloat(row, col));
                                   break;
                         }
                    }
               }
          }
     }

     /** Writes the table to a text file: a line of column names, then a line a row, values separated by commas. */
     public void exportColumn(String path) throws Exception {
          try (BufferedWriter out = new BufferedWriter(new FileWriter(path))) {
               for (int row = -1; row < row_count(); row++) {
                    for (int col = 0; col < column_count(); col++) {
                         if (col > 0) {
                              out.write(',');
                         }
                         out.write(row < 0 ? column_name(col) : getString(row, col));
                    }
                    out.newLine();
               }
          }
     }

     // a number as the column's type holds it
     protected double fit(int col, double value) {
          DataType type = m_columnTypes.get(col);
          if (Double.isNaN(value) || type == DataType.Double) {
               return value;
          }
          if (type == DataType.Int) {
               return (int) Math.round(value);
          }
          if (type == DataType.Short) {
               return (short) Math.round(value);
          }
          return (float) value;
     }

     protected static double parse(String text) {
          if (text == null || text.trim().isEmpty()) {
               return Double.NaN;
          }
          return Double.parseDouble(text.trim());
     }
}
