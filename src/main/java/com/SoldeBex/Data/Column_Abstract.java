package com.SoldeBex.Data;

/**
 * One row of typed values, such as the header of a trace, read and written by column index.
 * The values live in a row of a table, whose columns give their types and conversions.
 */
public class Column_Abstract {

     protected Table_Abstract m_table;

     protected int m_row;

     public Column_Abstract(Table_Abstract table, int row) {
          m_table = table;
          m_row = row;
     }

     public int getInt(int col) {
          return m_table.getInt(m_row, col);
     }

     public double getDouble(int col) {
          return m_table.getDouble(m_row, col);
     }

     public float getFloat(int col) {
          return m_table.getFloat(m_row, col);
     }

     public boolean getBool(int col) {
          return m_table.getBool(m_row, col);
     }

     public String getString(int col) {
          return m_table.getString(m_row, col);
     }

     public void putInt(int col, int value) {
          m_table.putInt(m_row, col, value);
     }

     public void putFloat(int col, float value) {
          m_table.putFloat(m_row, col, value);
     }

     public void putDouble(int col, double value) {
          m_table.putDouble(m_row, col, value);
     }
}
