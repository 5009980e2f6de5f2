package com.SoldeBex.Seismic.Segy;

import com.SoldeBex.Data.Column_Abstract;
import com.SoldeBex.Data.Seismic.CubicTraceInterpolator;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Tools.Tools_ByteArray;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Writes a SEG-Y file (big-endian, IBM float samples) of OutputSampleCount samples a trace, OutputDigi ms apart.
 * The text header lists the dictionary's entries, 40 bytes each; each trace header holds the ensemble headers
 * the dictionary names, at its bytes.
 */
public class Segy_Exporter {

	public String FileName = "";
	public float OutputDigi = 4;
	public int OutputSampleCount = 0;
	public Segy_Dictionary Dictionary = new Segy_Dictionary();

	/** Writes the text and binary headers to a new file. */
	public void prepareFile() throws IOException {
		byte[] text = new byte[Segy.TextHeaderBytes];
		Arrays.fill(text, (byte) ' ');
		for (int i = 0; i < Dictionary.m_entries.size() && i < text.length / 40; i++) {
			Dictionary.m_entries.get(i).populateByteArray(text, 40 * i);
		}
		ByteBuffer binary = ByteBuffer.allocate(Segy.BinaryHeaderBytes);
		short interval = (short) Math.round(1000 * OutputDigi);
		binary.putShort(Segy_FileHeader.Entry.SampleIntervalMicro.ByteOffset, interval);
		binary.putShort(Segy_FileHeader.Entry.SampleIntervalMicroOriginal.ByteOffset, interval);
		binary.putShort(Segy_FileHeader.Entry.SamplesPerTrace.ByteOffset, (short) OutputSampleCount);
		binary.putShort(Segy_FileHeader.Entry.SamplesPerTraceOriginal.ByteOffset, (short) OutputSampleCount);
		binary.putShort(Segy_FileHeader.Entry.FormatCode.ByteOffset, (short) 1);
		try (RandomAccessFile file = new RandomAccessFile(FileName, "rw")) {
			file.setLength(0);
			file.write(text);
			file.write(binary.array());
		}
	}

	/**
	 * Appends the ensemble's traces to the file. With resample, each trace is interpolated at the output times from 0
	 * on (its first sample time and shifts taken into account); without, its samples are written as they are, cut
	 * or padded with zeros to OutputSampleCount.
	 */
	public void appendEnsemble(Ensemble ensemble, boolean resample) throws IOException {
		ByteBuffer header = ByteBuffer.allocate(Segy.TraceHeaderBytes);
		float[] samples = new float[OutputSampleCount];
		byte[] data = new byte[4 * OutputSampleCount];
		CubicTraceInterpolator interpolator = new CubicTraceInterpolator();
		try (RandomAccessFile file = new RandomAccessFile(FileName, "rw")) {
			file.seek(file.length());
			for (int i = 0; i < ensemble.traceCount(); i++) {
				EnsembleTrace trace = ensemble.trace(i);
				Arrays.fill(header.array(), (byte) 0);
				header.putShort(28, (short) 1);
				header.putShort(Segy.SampleCountByte, (short) OutputSampleCount);
				header.putShort(Segy.SampleIntervalByte, (short) Math.round(1000 * OutputDigi));
				writeHeaders(ensemble, trace.header(), header);
				Arrays.fill(samples, 0);
				if (resample) {
					interpolator.prepareInput(trace);
					interpolator.interpolate(samples, 0, OutputDigi);
				}
				else {
					trace.data().copyToArray(samples);
				}
				Tools_ByteArray.convertFloatToIBM(data, samples, OutputSampleCount);
				file.write(header.array());
				file.write(data);
			}
		}
	}

	// the valid entries that the ensemble holds, at their bytes, with their modification undone; those scaled by
	// the elevation scalar come last, when the scalar is in the header
	protected void writeHeaders(Ensemble ensemble, Column_Abstract values, ByteBuffer header) {
		for (int pass = 0; pass < 2; pass++) {
			for (Segy_Dictionary.Entry entry : Dictionary.m_entries) {
				int index = ensemble.dictionary().getEntryIndex_ReturnInvalid(entry.Table, entry.Column);
				if (entry.Valid && index >= 0 && (entry.ModMethod == Segy_Dictionary.Modification.ElevationScalar) == (pass == 1)) {
					writeValue(header, entry, values.getDouble(index) / Segy.factor(header, entry));
				}
			}
		}
	}

	protected void writeValue(ByteBuffer header, Segy_Dictionary.Entry entry, double value) {
		switch (entry.HeaderType) {
			case Short:
				header.putShort(entry.FirstByte, (short) Math.round(value));
				break;
			case Float:
				header.putFloat(entry.FirstByte, (float) value);
				break;
			case FloatIBM:
				byte[] ibm = new byte[4];
				Tools_ByteArray.convertFloatToIBM(ibm, new float[] { (float) value }, 1);
				header.put(entry.FirstByte, ibm, 0, 4);
				break;
			default:
				header.putInt(entry.FirstByte, (int) Math.round(value));
				break;
		}
	}
}
