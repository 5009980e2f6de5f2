/*
 * Checks folder helpers on a temporary tree, float-to-IBM conversion of a few values, CSV
 * tokenizing, number and run-time formatting, and name checks.
 */
package com.SoldeBex.Tools;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolsTest {

     @TempDir
     Path dir;

     @Test
     void copySubdirectoryCopiesTheWholeTree() throws Exception {
          // Creates the folder if needed and returns its path ending with a separator, so file
          // names can be appended directly.
          String project = Tools_FileSystem.confirmSubDirectoryExists(dir.toString(), "project");
          String sub = Tools_FileSystem.confirmSubDirectoryExists(Tools_FileSystem.confirmSubDirectoryExists(project, "data"), "deep");
          assertTrue(sub.endsWith(File.separator));
          Files.writeString(Path.of(sub + "a.txt"), "shots");
          Files.writeString(Path.of(project, "data", "b.txt"), "receivers");
          String backup = Tools_FileSystem.confirmSubDirectoryExists(dir.toString(), "backup");

          // Copies the whole "data" subtree, nested folders included, from the project into the
          // backup.
          Tools_FileSystem.copySubdirectory(project, backup, "data");

          assertEquals("shots", Files.readString(Path.of(backup, "data", "deep", "a.txt")));
          assertEquals("receivers", Files.readString(Path.of(backup, "data", "b.txt")));
          // Only "data" is listed, since nothing else was copied into the backup.
          assertEquals(List.of("data"), Tools_FileSystem.subdirectories(backup, false));
          assertTrue(Tools_FileSystem.exists_file(sub + "a.txt"));
          // exists_path is true only for folders, so it is false for a file and for null.
          assertFalse(Tools_FileSystem.exists_path(sub + "a.txt"));
          assertFalse(Tools_FileSystem.exists_path(null));
          // Deleting "data" removes it but leaves its parent project folder.
          Tools_FileSystem.deletePathIfExists(project + "data");
          assertFalse(Tools_FileSystem.exists_path(project + "data"));
          assertTrue(Tools_FileSystem.exists_path(project));
     }

     @Test
     void floatsBecomeIbmFloats() {
          byte[] bytes = new byte[12];
          // Three floats fill 12 bytes. A zero becomes four zero bytes.
          Tools_ByteArray.convertFloatToIBM(bytes, new float[] {1.0f, -118.625f, 0f}, 3);
          assertArrayEquals(new byte[] {0x41, 0x10, 0, 0, (byte) 0xC2, 0x76, (byte) 0xA0, 0, 0, 0, 0, 0}, bytes);
     }

     @Test
     void tokenizerKeepsEmptyAndQuotedFields() {
          // An empty field is kept as "", quotes are removed while the comma inside them stays,
          // and the leading space of " 4" is kept.
          assertEquals(List.of("1", "", "a,b", " 4"), Tools_Strings.tokenizer_improved("1,,\"a,b\", 4", ','));
          // With true, spaces around each field are trimmed.
          assertEquals(List.of("x", "y"), Tools_Strings.tokenizer_comma(" x , y", true));
     }

     @Test
     void numbersAreFormattedForTheirRange() {
          // With a range of 5000 the value is rounded to a whole number. With 0.5 it keeps three
          // decimals, and 2.0 loses its trailing zeros.
          assertEquals("1235", Tools_Strings.doubleToString(1234.567, 5000, true));
          assertEquals("0.123", Tools_Strings.doubleToString(0.1234, 0.5, true));
          assertEquals("2", Tools_Strings.doubleToString(2.0, 0.5, true));
          // 3665 s is 1 h, 1 min and 5 s.
          assertEquals("1:01:05", Tools_Strings.runTimeMessage(3665));
          assertTrue(Tools_Strings.isAlphaNumeric("line_2", true, false));
          assertFalse(Tools_Strings.isAlphaNumeric("line 2", true, false));
          // The dot and slash are dropped and the underscore is kept.
          assertEquals("mydb_1", Tools_Strings.removeCrap("my.db/_1", false));
     }
}
