/*
 * Builds small SEG-Y files by hand, reads chosen traces from them into an Ensemble, and checks
 * headers, sample formats and timing. It also writes an Ensemble with Segy_Exporter, checks the
 * raw bytes, and reads the file back through the same dictionary. A Segy_Dictionary maps each
 * table/column to a byte position, an on-file type, an in-memory type and a scaling rule. Both
 * reader and writer rely on that mapping.
 */
package com.SoldeBex.Seismic.Segy;

import static org.junit.jupiter.api.Assertions.*;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Ensemble.Ensemble;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SegyTest {

	@TempDir
	Path dir;

	// a file of traces with 4 samples, 2 ms apart, in the format; each trace header holds a shot (int at byte 8)
	// and an elevation (short at byte 40, elevation scalar at byte 68)
	private File segyFile(int format, int[][] samples, int[] shots, short[] elevations, short scalar) throws Exception {
		// Format 3 stores each sample in two bytes; formats 1, 2 and 5 use four.
		int bytesPerSample = format == 3 ? 2 : 4;
		// The file has 3600 bytes of file headers, then per trace a 240-byte header and 4 samples.
		// ByteBuffer writes big-endian by default, the order SEG-Y uses.
		ByteBuffer b = ByteBuffer.allocate(3600 + samples.length * (240 + 4 * bytesPerSample));
		b.putShort(3216, (short) 2000);
		b.putShort(3220, (short) 4);
		b.putShort(3224, (short) format);
		for (int t = 0; t < samples.length; t++) {
			int at = 3600 + t * (240 + 4 * bytesPerSample);
			b.putInt(at + 8, shots[t]);
			b.putShort(at + 40, elevations[t]);
			b.putShort(at + 68, scalar);
			b.putShort(at + 108, (short) 6);
			for (int s = 0; s < 4; s++) {
				if (format == 3) {
					b.putShort(at + 240 + 2 * s, (short) samples[t][s]);
				}
				else {
					b.putInt(at + 240 + 4 * s, samples[t][s]);
				}
			}
		}
		// Naming the file by format gives each format in the loop below its own file.
		File file = dir.resolve("in" + format + ".sgy").toFile();
		Files.write(file.toPath(), b.array());
		return file;
	}

	private Segy_Dictionary dictionary() {
		Segy_Dictionary d = new Segy_Dictionary();
		// Arguments are table, column, on-file type, in-memory type, first byte, modification and
		// factor.
		d.addEntry("Trace", "Shot", DataType.Int, DataType.Int, 8, Segy_Dictionary.Modification.None, 1);
		// The short elevation becomes a double, scaled by the elevation scalar kept at byte 68.
		d.addEntry("Receiver", "Elev", DataType.Short, DataType.Double, 40, Segy_Dictionary.Modification.ElevationScalar, 1);
		return d;
	}

	@Test
	void readsHeadersAndIbmSamplesOfChosenTraces() throws Exception {
		// IBM floats: 100, -118.625, 0.15625, 1
		int[] ibm = { 0x42640000, 0xC276A000, 0x40280000, 0x41100000 };
		// The three traces have shots 11, 12 and 13. The middle trace has all-zero samples. Every
		// trace carries elevation scalar -10.
		File file = segyFile(1, new int[][] { ibm, new int[4], ibm }, new int[] { 11, 12, 13 }, new short[] { 1234, 55, -20 }, (short) -10);
		Segy segy = new Segy();
		segy.setFileName(file.getPath());
		assertTrue(segy.isFileOK());
		assertEquals(3, segy.traceCount());
		segy.Dictionary = dictionary();
		Ensemble e = new Ensemble();
		// Traces are taken in the order of the index array, so ensemble trace 0 is file trace 2
		// (shot 13) and trace 1 is file trace 0 (shot 11).
		segy.populateEnsemble(e, new long[] { 2, 0 }, 2, false, true);
		assertEquals(2, e.traceCount());
		int shot = e.dictionary().getEntryIndex("Trace", "Shot");
		int elev = e.dictionary().getEntryIndex("Receiver", "Elev");
		assertEquals(13, e.trace(0).header().getInt(shot));
		assertEquals(11, e.trace(1).header().getInt(shot));
		// With scalar -10, the stored 1234 divides to 123.4, and below -20 gives -2.0.
		assertEquals(123.4, e.trace(1).header().getDouble(elev), 1e-9);
		assertEquals(-2.0, e.trace(0).header().getDouble(elev), 1e-9);
		float[] s = new float[4];
		e.trace(1).data().copyToArray(s);
		assertArrayEquals(new float[] { 100f, -118.625f, 0.15625f, 1f }, s);
		assertEquals(2f, e.trace(1).data().getSampleInterval());
		assertEquals(6f, e.trace(1).data().getFirstSampleCoord_WithShifts());

		// This second call adds to the ensemble instead of replacing it. With these flags it reads
		// file trace 1's header but not its samples.
		segy.populateEnsemble(e, new long[] { 1 }, 1, true, false);
		assertEquals(3, e.traceCount());
		assertEquals(12, e.trace(2).header().getInt(shot));
		assertFalse(e.trace(2).hasData());
	}

	@Test
	void readsTheOtherSampleFormats() throws Exception {
		int[] ieee = { Float.floatToIntBits(1.5f), Float.floatToIntBits(-2f), 0, Float.floatToIntBits(3e-5f) };
		// These are the SEG-Y codes for 4-byte integer, 2-byte integer and IEEE float samples. The
		// integer values are chosen to fit each width: 100000 for four bytes, 30000 for two.
		int[][] formats = { { 2 }, { 3 }, { 5 } };
		int[][] raw = { { 7, -8, 0, 100000 }, { 7, -8, 0, 30000 }, ieee };
		float[][] expected = { { 7, -8, 0, 100000 }, { 7, -8, 0, 30000 }, { 1.5f, -2f, 0, 3e-5f } };
		for (int f = 0; f < formats.length; f++) {
			Segy segy = new Segy();
			// No dictionary is set here, since only the samples are compared.
			segy.setFileName(segyFile(formats[f][0], new int[][] { raw[f] }, new int[1], new short[1], (short) 0).getPath());
			Ensemble e = new Ensemble();
			segy.populateEnsemble(e, new long[] { 0 }, 1, false, true);
			float[] s = new float[4];
			e.trace(0).data().copyToArray(s);
			assertArrayEquals(expected[f], s, "format " + formats[f][0]);
		}
	}

	@Test
	void refusesUnknownFormatAndMissingFile() throws Exception {
		Segy segy = new Segy();
		// A file declaring format 4 is refused, as is a path with no file behind it.
		segy.setFileName(segyFile(4, new int[][] { new int[4] }, new int[1], new short[1], (short) 0).getPath());
		assertFalse(segy.isFileOK());
		segy.setFileName(dir.resolve("none.sgy").toString());
		assertFalse(segy.isFileOK());
	}

	@Test
	void exportedFileReadsBackTheSameAndIsBigEndian() throws Exception {
		Ensemble e = new Ensemble();
		int shot = e.dictionary().addEntry("Trace", "Shot", DataType.Int);
		int elev = e.dictionary().addEntry("Receiver", "Elev", DataType.Double);
		int weight = e.dictionary().addEntry("Trace", "Weight", DataType.Double);
		int scalar = e.dictionary().addEntry("Trace", "Scalar", DataType.Int);
		float[][] samples = { { 1.5f, -0.25f, 1000f, 3e-3f, 0f }, { -7f, 0.5f, 2f, 64f, 1f } };
		for (int t = 0; t < 2; t++) {
			e.addTrace().header().putInt(shot, 100 + t);
			e.trace(t).header().putDouble(elev, 12.5 * (t + 1));
			e.trace(t).header().putDouble(weight, 0.75 * (t + 1));
			e.trace(t).header().putInt(scalar, -100);
			e.trace(t).data().insertArray(samples[t], 5);
		}
		Segy_Exporter exporter = new Segy_Exporter();
		exporter.FileName = dir.resolve("out.sgy").toString();
		exporter.OutputDigi = 4;
		exporter.OutputSampleCount = 5;
		exporter.Dictionary = dictionary();
		exporter.Dictionary.addEntry("Trace", "Scalar", DataType.Short, DataType.Int, 68, Segy_Dictionary.Modification.None, 1);
		// Elev is moved from byte 40 to byte 44, and the checks below follow the new position.
		exporter.Dictionary.getEntry("Receiver", "Elev").FirstByte = 44;
		exporter.Dictionary.addEntry("Trace", "Weight", DataType.Int, DataType.Double, 72, Segy_Dictionary.Modification.FactorDivide, 1000);
		// An entry marked not valid writes its DefaultValue 3 into every trace, which reads back
		// as Fold 3.
		Segy_Dictionary.Entry fixed = exporter.Dictionary.addEntry("Trace", "Fold", DataType.Int, DataType.Int, 76, Segy_Dictionary.Modification.None, 1);
		fixed.Valid = false;
		fixed.DefaultValue = 3;
		exporter.prepareFile();
		exporter.appendEnsemble(e, false);

		byte[] bytes = Files.readAllBytes(dir.resolve("out.sgy"));
		ByteBuffer b = ByteBuffer.wrap(bytes);
		// Two traces of 240 header bytes plus 5 four-byte samples follow the 3600 file-header
		// bytes.
		assertEquals(3600 + 2 * (240 + 20), bytes.length);
		assertEquals(5, b.getShort(3220));
		assertEquals(4000, b.getShort(3216));
		assertEquals(1, b.getShort(3224));
		// The second trace starts 260 bytes after the first, and its shot is 100 + 1.
		assertEquals(101, b.getInt(3600 + 260 + 8));
		// Elevation 12.5 with the trace's scalar -100 is stored as 1250.
		assertEquals(1250, b.getShort(3600 + 44));
		assertEquals(750, b.getInt(3600 + 72));
		// The first sample word of the first trace is checked against its IBM bit pattern,
		// matching format 1 at byte 3224.
		assertEquals(0x41180000, b.getInt(3600 + 240));

		Segy segy = new Segy();
		segy.setFileName(exporter.FileName);
		// Reading with the exporter's own dictionary finds every field at the byte where it was
		// written.
		segy.Dictionary = exporter.Dictionary;
		Ensemble back = new Ensemble();
		segy.populateEnsemble(back, new long[] { 0, 1 }, 2, false, true);
		for (int t = 0; t < 2; t++) {
			assertEquals(100 + t, back.trace(t).header().getInt(back.dictionary().getEntryIndex("Trace", "Shot")));
			assertEquals(12.5 * (t + 1), back.trace(t).header().getDouble(back.dictionary().getEntryIndex("Receiver", "Elev")), 1e-9);
			assertEquals(0.75 * (t + 1), back.trace(t).header().getDouble(back.dictionary().getEntryIndex("Trace", "Weight")), 1e-9);
			assertEquals(3, back.trace(t).header().getInt(back.dictionary().getEntryIndex("Trace", "Fold")));
			float[] s = new float[5];
			back.trace(t).data().copyToArray(s);
			assertArrayEquals(samples[t], s, 1e-6f);
			assertEquals(4f, back.trace(t).data().getSampleInterval());
		}
	}

	@Test
	void resampledExportFollowsTheShiftedTimes() throws Exception {
		Ensemble e = new Ensemble();
		// Each sample value equals its own time in ms (index × 2 ms). The −2 shift then puts value
		// v at time v − 2.
		e.addTrace().data().insertArray(new float[] { 0, 2, 4, 6, 8, 10, 12, 14 }, 8);
		e.trace(0).data().setSampleInterval(2);
		e.trace(0).data().addShiftToFirstSampleCoord(-2);
		Segy_Exporter exporter = new Segy_Exporter();
		exporter.FileName = dir.resolve("re.sgy").toString();
		exporter.OutputSampleCount = 3;
		exporter.OutputDigi = 4;
		exporter.prepareFile();
		// Passing true resamples to 3 samples at 4 ms. Output times 0, 4 and 8 fall on input
		// values 2, 6 and 10.
		exporter.appendEnsemble(e, true);
		Segy segy = new Segy();
		segy.setFileName(exporter.FileName);
		Ensemble back = new Ensemble();
		segy.populateEnsemble(back, new long[] { 0 }, 1, false, true);
		float[] s = new float[3];
		back.trace(0).data().copyToArray(s);
		assertArrayEquals(new float[] { 2, 6, 10 }, s, 1e-5f);
	}

	@Test
	void dictionaryEntriesByTableAndColumn() {
		Segy_Dictionary d = dictionary();
		// Lookup ignores case in both table and column, and getEntry_Create hands back an existing
		// entry rather than making a new one.
		assertSame(d.getEntry("trace", "SHOT"), d.getEntry_Create("Trace", "Shot"));
		assertEquals(1, d.columns("Trace").size());
		// A missing entry is created, and columns lists entries in the order they were added.
		Segy_Dictionary.Entry created = d.getEntry_Create("Trace", "Cdp");
		assertEquals(java.util.List.of("Shot", "Cdp"), d.columns("Trace"));
		// addEntry on an existing name returns that same entry, updated with the new types.
		assertSame(created, d.addEntry("Trace", "Cdp", DataType.Float, DataType.Double, 20, Segy_Dictionary.Modification.None, 1));
		assertEquals(DataType.Float, created.HeaderType);
		d.removeEntry("Trace", "Shot");
		assertFalse(d.hasEntry("Trace", "Shot"));
		assertNull(d.getEntry("Trace", "Shot"));
	}
}
