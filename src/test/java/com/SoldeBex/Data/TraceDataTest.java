/*
 * Checks three data helpers: a sample array whose first-sample coordinate takes added shifts, RMS
 * normalization of a float array, and a history file to which each save appends only the lines
 * added since the last save.
 */
package com.SoldeBex.Data;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TraceDataTest {

     @Test
     void shiftsAddUpOnTheFirstSampleAndSamplesAreReplaced() {
          FloatArrayWrapper data = new FloatArrayWrapper();
          // Only the first 3 of the 4 values are taken, so the length is 3.
          data.insertArray(new float[] {1, 2, 3, 4}, 3);
          data.setFirstSampleCoord(100);
          data.addShiftToFirstSampleCoord(5);
          data.addShiftToFirstSampleCoord(-2);
          // The shifts add up: 100 + 5 − 2 = 103.
          assertEquals(103f, data.getFirstSampleCoord_WithShifts());
          float[] copy = new float[data.length()];
          data.copyToArray(copy);
          assertArrayEquals(new float[] {1, 2, 3}, copy);
     }

     @Test
     void rmsScalesSamplesToUnitRms() {
          float[] samples = {3, -3, 3, -3};
          new ArrayRenormalization().rms(samples);
          // The RMS of ±3 is 3, so each sample is divided by 3.
          assertArrayEquals(new float[] {1, -1, 1, -1}, samples, 1e-6f);
          float[] zeros = new float[3];
          new ArrayRenormalization().rms(zeros);
          // All-zero input stays zero instead of being divided by a zero RMS.
          assertArrayEquals(new float[3], zeros);
     }

     @Test
     void historySaveAppendsOnlyNewLines(@TempDir Path dir) throws Exception {
          Path file = dir.resolve("history.txt");
          History h = new History(file.toString());
          h.addWithTime("start");
          h.add("detail");
          h.save();
          h.addWithTimeNoSpace("next");
          h.save();
          List<String> lines = Files.readAllLines(file);
          // Four lines in all (an empty line, the timed start, detail and next) show that the
          // second save did not write the first three again.
          assertEquals(4, lines.size());
          assertEquals("", lines.get(0));
          // The timed line has the form yyyy-MM-dd HH:mm:ss followed by the text.
          assertTrue(lines.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d start"));
          assertEquals("detail", lines.get(2));
          assertTrue(lines.get(3).endsWith(" next"));
     }
}
