/*
 * Keeps each column as one array, double[] or String[], all of length m_capacity, whose first
 * m_rowCount slots are the rows; row_increment grows the arrays by doubling, and checked keeps
 * reads and writes within the rows.
 */
package com.SoldeBex.Data;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A table held in memory: a number column is an array of doubles, a text column an array of strings.
 */
public class Table_Memory extends Table_Abstract {

     /**
      * One array per column, in column order: double[] for number columns and String[] for text,
      * the casts that cell_number and cell_text rely on.
      */
     protected ArrayList<Object> m_columns = new ArrayList<>();

     protected int m_rowCount = 0;

     protected int m_capacity = 0;

     @Override
     public int row_count() {
          return m_rowCount;
     }

     @Override
     public int row_increment() {
          if (m_rowCount == m_capacity) {
               // Capacity goes 0, 16, 32, 64 and so on, so appending n rows copies the arrays
               // about log2(n) times.
               resize(Math.max(16, 2 * m_capacity));
          }
          // The slot may still hold a value left by row_clear(false), so it is reset to 0 or null
          // before it becomes a row.
          for (Object column : m_columns) {
               if (column instanceof double[]) {
                    ((double[]) column)[m_rowCount] = 0;
               }
               else {
                    ((String[]) column)[m_rowCount] = null;
               }
          }
          return m_rowCount++;
     }

     @Override
     public void row_clear(boolean releaseMemory) {
          m_rowCount = 0;
          if (releaseMemory) {
               resize(0);
          }
     }

     @Override
     protected void column_addStorage(DataType type) {
          // Sized to the current capacity, so rows already in the table read 0 or null in the new
          // column.
          m_columns.add(type == DataType.Text ? new String[m_capacity] : new double[m_capacity]);
     }

     @Override
     protected double cell_number(int row, int col) {
          return ((double[]) m_columns.get(col))[checked(row)];
     }

     @Override
     protected void cell_number(int row, int col, double value) {
          ((double[]) m_columns.get(col))[checked(row)] = value;
     }

     @Override
     protected String cell_text(int row, int col) {
          return ((String[]) m_columns.get(col))[checked(row)];
     }

     @Override
     protected void cell_text(int row, int col, String value) {
          ((String[]) m_columns.get(col))[checked(row)] = value;
     }

     protected int checked(int row) {
          // Slots between the row count and the capacity are allocated but refused here; a
          // negative row fails at the array access itself.
          if (row >= m_rowCount) {
               throw new ArrayIndexOutOfBoundsException(row);
          }
          return row;
     }

     protected void resize(int capacity) {
          for (int col = 0; col < m_columns.size(); col++) {
               Object column = m_columns.get(col);
               m_columns.set(col, column instanceof double[]
                         ? Arrays.copyOf((double[]) column, capacity)
                         : Arrays.copyOf((String[]) column, capacity));
          }
          m_capacity = capacity;
     }
}
