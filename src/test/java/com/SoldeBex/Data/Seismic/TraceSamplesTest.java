/*
 * Checks that the cubic interpolator reproduces a trace's samples and gives 0 outside them, and
 * that a compressed trace record reads from a file and writes back the same bytes.
 */
package com.SoldeBex.Data.Seismic;

import static org.junit.jupiter.api.Assertions.*;

import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TraceSamplesTest {

	@Test
	void cubicInterpolationPassesThroughTheSamples() {
		EnsembleTrace trace = new Ensemble().addTrace();
		trace.data().insertArray(new float[] { 0, 1, 8, 27, 64 }, 5);
		trace.data().setSampleInterval(2);
		trace.data().setFirstSampleCoord(10);
		// The first sample moves from 10 to 6, so with an interval of 2 the samples 0, 1, 8, 27,
		// 64 lie at times 6, 8, 10, 12 and 14.
		trace.data().addShiftToFirstSampleCoord(-4);
		CubicTraceInterpolator interpolator = new CubicTraceInterpolator();
		interpolator.prepareInput(trace);
		assertEquals(8, interpolator.interpolate(10), 1e-6);
		// 5.9 and 14.1 lie just outside 6 to 14, which gives 0.
		assertEquals(0, interpolator.interpolate(5.9f));
		assertEquals(0, interpolator.interpolate(14.1f));
		// inside, Catmull-Rom reproduces a cubic: t^3 at t = 1.5 (time 9)
		assertEquals(3.375, interpolator.interpolate(9), 1e-5);
		float[] out = new float[3];
		// Three points from time 6 in steps of 4 (6, 10 and 14) land on the samples 0, 8 and 64.
		interpolator.interpolate(out, 6, 4);
		assertArrayEquals(new float[] { 0, 8, 64 }, out, 1e-5f);
	}

	@Test
	void compressedTracesReadAndWriteTheirRecords(@TempDir Path dir) throws Exception {
		File file = dir.resolve("t.bin").toFile();
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.writeInt(7);
			out.writeInt(8);
			out.writeInt(9);
			out.writeFloat(100);
			out.writeFloat(2);
			out.writeFloat(0.5f);
			// The count 3 matches the three shorts that follow and the three-slot array read
			// below.
			out.writeInt(3);
			out.writeShort(4);
			out.writeShort(-6);
			out.writeShort(0);
		}
		CompressedTrace trace;
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			trace = new CompressedTrace(in);
		}
		assertEquals(9, trace.TraceTableIndex);
		assertEquals(100f, trace.Time);
		float[] samples = new float[3];
		trace.getData(samples);
		// The samples come out as half of the shorts: 4 becomes 2 and −6 becomes −3.
		assertArrayEquals(new float[] { 2, -3, 0 }, samples);
		File copy = dir.resolve("c.bin").toFile();
		try (RandomAccessFile out = new RandomAccessFile(copy, "rw")) {
			trace.write(out);
		}
		// Writing the record again gives a byte-for-byte copy of the file that was read.
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
	}
}
