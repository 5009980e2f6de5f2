/*
 * Exercises the in-memory table. Values are converted to a column's type when put and converted
 * again when read. The tests also cover checks for numeric cells, appending rows and columns,
 * clearing rows while keeping columns, widening a value range, mapping IDs to rows, and binary and
 * text export. Most tables come from the table helper, with id, x (id × 1.5) and label ("s" + id)
 * columns and one row per id, in the order given.
 */
package com.SoldeBex.Data;

import static org.junit.jupiter.api.Assertions.*;

import com.SoldeBex.Map.HashMap_Integer;
import com.SoldeBex.Shared.Range_Double;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Table_MemoryTest {

     @TempDir
     Path dir;

     // an ID column, a value column and a text column, as the shot and receiver tables hold them
     private Table_Memory table(int... ids) {
          Table_Memory t = new Table_Memory();
          t.setName("shots");
          t.column_append("id", DataType.Int);
          t.column_append("x", DataType.Double);
          t.column_append("label", DataType.Text);
          for (int id : ids) {
               // row_increment adds a row and returns its index, which the puts below use.
               int row = t.row_increment();
               t.putInt(row, 0, id);
               t.putDouble(row, 1, id * 1.5);
               t.putString(row, 2, "s" + id);
          }
          return t;
     }

     @Test
     void valuesAreConvertedToTheColumnTypeAndBack() {
          Table_Memory t = table(1);
          t.column_append("n", DataType.Float);
          t.putString(0, 0, " 12.7 ");            // text into an Int column is read as a number and rounded
          assertEquals(13, t.getInt(0, 0));
          // The cell holds the rounded integer, so its text is "13" and not the text that was put.
          assertEquals("13", t.getString(0, 0));
          t.putDouble(0, 2, 2.5);                  // a number into a Text column becomes its text
          // The Text cell now holds "2.5", which parses back to the number.
          assertEquals(2.5, t.getDouble(0, 2));
          t.putDouble(0, 3, 0.1);                  // a Float column keeps float precision
          assertEquals(0.1f, t.getFloat(0, 3));
          // The text comes from the float, so it reads "0.1" and not the wider digits of the float
          // as a double.
          assertEquals("0.1", t.getString(0, 3));
          // A nonzero number reads as true and zero reads as false.
          assertTrue(t.getBool(0, 0));
          t.putInt(0, 1, 0);
          assertFalse(t.getBool(0, 1));
     }

     @Test
     void blankOrWordCellsCannotBeReadAsNumbers() {
          Table_Memory t = table(1);
          // "s1" is not a number.
          assertFalse(t.canConvertToDouble(0, 2));
          t.putString(0, 1, "");
          // An emptied numeric cell reads as "" and does not count as a number.
          assertFalse(t.canConvertToDouble(0, 1));
          assertEquals("", t.getString(0, 1));
          // A word put into an Int column throws instead of being stored as a number.
          assertThrows(NumberFormatException.class, () -> t.putString(0, 0, "abc"));
          t.putString(0, 2, "-4");
          assertTrue(t.canConvertToDouble(0, 2));
     }

     @Test
     void rowsAndColumnsAppend() {
          Table_Memory t = table(3, 4, 5);
          // column_append returns the new column's index, here 3 after id, x and label.
          assertEquals(3, t.column_append("y", DataType.Double));
          assertEquals(4, t.column_count());
          // Rows that already existed read 0 in the new column.
          assertEquals(0.0, t.getDouble(2, 3));
          // The lookup finds "x" from "X", so column names match regardless of case.
          assertEquals(1, t.column_indexOfColumn("X"));
          assertFalse(t.column_exists("z"));
          assertThrows(IndexOutOfBoundsException.class, () -> t.getInt(3, 0));
          for (int i = 0; i < 40; i++) {
               t.putInt(t.row_increment(), 0, i);
          }
          // 3 + 40 rows, and the last value written, 39, is in row 42.
          assertEquals(43, t.row_count());
          assertEquals(39, t.getInt(42, 0));
          t.row_clear(false);                      // reused rows start empty again
          assertEquals(0, t.row_count());
          // Clearing removes rows only, and all four columns remain.
          int row = t.row_increment();
          assertEquals(0, t.getInt(row, 0));
          assertEquals("", t.getString(row, 2));
          assertEquals(4, t.column_count());
     }

     @Test
     void columnRangeExtendsTheRangeItIsGiven() throws Exception {
          Range_Double range = new Range_Double();
          table(2, 4).column_range("x", range);
          table(10).column_range("x", range);
          // The x values of ids 2 and 4 give 3 to 6, and id 10 widens the top to 15 while the
          // minimum stays 3.
          assertEquals(3.0, range.rangeMin());
          assertEquals(15.0, range.rangeMax());
     }

     @Test
     void mapIdGivesTheRowOfEachId() {
          HashMap_Integer map = table(30, 10, 20).createMapID();
          // IDs 30, 10 and 20 sit in rows 0, 1 and 2, so 10 maps to 1 and 30 to 0.
          assertEquals(1, map.get(10));
          assertEquals(0, map.get(30));
          assertFalse(map.containsKey(40));
     }

     @Test
     void saveBinaryWritesTheColumnsAndRows() throws Exception {
          Path file = dir.resolve("shots.bin");
          table(7, 8).saveBinary(file.toString());
          try (DataInputStream in = new DataInputStream(new FileInputStream(file.toFile()))) {
               // The layout is the table name, the column count, each column's name and type
               // ordinal, the row count, then each row's cells written by type (int, double, UTF),
               // and nothing after them.
               assertEquals("shots", in.readUTF());
               assertEquals(3, in.readInt());
               assertEquals("id", in.readUTF());
               assertEquals(DataType.Int.ordinal(), in.readInt());
               in.readUTF();
               assertEquals(DataType.Double.ordinal(), in.readInt());
               in.readUTF();
               assertEquals(DataType.Text.ordinal(), in.readInt());
               assertEquals(2, in.readInt());
               assertEquals(7, in.readInt());
               // 7 × 1.5 = 10.5.
               assertEquals(10.5, in.readDouble());
               assertEquals("s7", in.readUTF());
               assertEquals(8, in.readInt());
               assertEquals(12.0, in.readDouble());
               assertEquals("s8", in.readUTF());
               assertEquals(-1, in.read());
          }
     }

     @Test
     void exportColumnWritesTheTableAsText() throws Exception {
          Path file = dir.resolve("shots.csv");
          table(7, 8).exportColumn(file.toString());
          // A header line of column names comes first, then one comma-separated line per row, with
          // doubles in Java's text form such as 12.0.
          assertEquals(List.of("id,x,label", "7,10.5,s7", "8,12.0,s8"), Files.readAllLines(file));
     }
}
