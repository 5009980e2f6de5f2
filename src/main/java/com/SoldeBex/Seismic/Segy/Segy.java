package com.SoldeBex.Seismic.Segy;

import com.SoldeBex.Data.Column_Abstract;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * Reads a SEG-Y file: a 3200-byte text header (and any extended text headers), a 400-byte binary header, then
 * traces of a 240-byte header and samples, all big-endian. Samples in format 1 (IBM float), 2 (32-bit integer),
 * 3 (16-bit integer), 5 (IEEE float) or 8 (8-bit integer) are read. The dictionary says which trace header values
 * go into which ensemble headers.
 */
public class Segy {

	static final int TextHeaderBytes = 3200;
	static final int BinaryHeaderBytes = 400;
	static final int TraceHeaderBytes = 240;
	/** The trace header's elevation scalar, delay time, sample count and sample interval. */
	static final int ElevationScalarByte = 68, DelayTimeByte = 108, SampleCountByte = 114, SampleIntervalByte = 116;

	public Segy_Dictionary Dictionary = new Segy_Dictionary();

	protected String m_fileName = "";
	protected boolean m_fileOK = false;
	protected int m_format;
	protected int m_sampleCount;
	protected float m_sampleInterval;
	protected long m_dataStart;
	protected long m_traceCount;

	/** Opens the file and reads its binary header. */
	public void setFileName(String fileName) {
		m_fileName = fileName;
		m_fileOK = false;
		m_traceCount = 0;
		try (RandomAccessFile file = new RandomAccessFile(fileName, "r")) {
			ByteBuffer header = ByteBuffer.allocate(BinaryHeaderBytes);
			file.seek(TextHeaderBytes);
			file.readFully(header.array());
			m_format = header.getShort(Segy_FileHeader.Entry.FormatCode.ByteOffset);
			m_sampleCount = header.getShort(Segy_FileHeader.Entry.SamplesPerTrace.ByteOffset) & 0xffff;
			m_sampleInterval = (header.getShort(Segy_FileHeader.Entry.SampleIntervalMicro.ByteOffset) & 0xffff) / 1000f;
			int extendedHeaders = Math.max(0, header.getShort(Segy_FileHeader.Entry.ExtendedTextHeaderCount.ByteOffset));
			m_dataStart = TextHeaderBytes + BinaryHeaderBytes + (long) TextHeaderBytes * extendedHeaders;
			if (bytesPerSample(m_format) > 0 && m_sampleCount > 0) {
				m_traceCount = (file.length() - m_dataStart) / traceBytes();
				m_fileOK = m_traceCount >= 0;
			}
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	/** Whether the file was read and its sample format and sample count are ones it can read. */
	public boolean isFileOK() {
		return m_fileOK;
	}

	public long traceCount() {
		return m_traceCount;
	}

	/**
	 * Reads the traces of the given indexes (from 0) into the ensemble, after its own traces when append is set:
	 * their headers as the dictionary says, and their samples (with the sample interval and delay time, in ms)
	 * when readSamples is set.
	 */
	public void populateEnsemble(Ensemble ensemble, long[] traceIndices, int count, boolean append, boolean readSamples) {
		if (!append) {
			ensemble.clearTraces(false);
		}
		for (Segy_Dictionary.Entry entry : Dictionary.m_entries) {
			entry.HeaderIndex = ensemble.dictionary().addEntry(entry.Table, entry.Column, entry.DatabaseType);
		}
		try (RandomAccessFile file = new RandomAccessFile(m_fileName, "r")) {
			ByteBuffer bytes = ByteBuffer.allocate(traceBytes());
			float[] samples = new float[m_sampleCount];
			for (int i = 0; i < count; i++) {
				file.seek(m_dataStart + traceIndices[i] * traceBytes());
				file.readFully(bytes.array());
				EnsembleTrace trace = ensemble.addTrace();
				Column_Abstract header = trace.header();
				for (Segy_Dictionary.Entry entry : Dictionary.m_entries) {
					header.putDouble(entry.HeaderIndex, entry.Valid ? readValue(bytes, entry) : entry.DefaultValue);
				}
				if (readSamples) {
					for (int s = 0; s < m_sampleCount; s++) {
						samples[s] = readSample(bytes, TraceHeaderBytes + s * bytesPerSample(m_format));
					}
					trace.data().insertArray(samples, m_sampleCount);
					trace.data().setSampleInterval(m_sampleInterval);
					trace.data().setFirstSampleCoord(bytes.getShort(DelayTimeByte));
				}
			}
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	protected int traceBytes() {
		return TraceHeaderBytes + m_sampleCount * bytesPerSample(m_format);
	}

	// the bytes a sample takes in a format, 0 for a format that is not read
	static int bytesPerSample(int format) {
		switch (format) {
			case 1:
			case 2:
			case 5:
				return 4;
			case 3:
				return 2;
			case 8:
				return 1;
			default:
				return 0;
		}
	}

	protected float readSample(ByteBuffer bytes, int offset) {
		switch (m_format) {
			case 1:
				return ibmToFloat(bytes.getInt(offset));
			case 2:
				return bytes.getInt(offset);
			case 3:
				return bytes.getShort(offset);
			case 8:
				return bytes.get(offset);
			default:
				return bytes.getFloat(offset);
		}
	}

	// the entry's value in the trace header, with its modification
	static double readValue(ByteBuffer header, Segy_Dictionary.Entry entry) {
		double value;
		switch (entry.HeaderType) {
			case Short:
				value = header.getShort(entry.FirstByte);
				break;
			case Float:
				value = header.getFloat(entry.FirstByte);
				break;
			case FloatIBM:
				value = ibmToFloat(header.getInt(entry.FirstByte));
				break;
			default:
				value = header.getInt(entry.FirstByte);
				break;
		}
		return value * factor(header, entry);
	}

	// what a value is multiplied by when read (and divided by when written) for the entry's modification
	static double factor(ByteBuffer header, Segy_Dictionary.Entry entry) {
		if (entry.ModMethod == Segy_Dictionary.Modification.FactorDivide && entry.Factor != 0) {
			return 1.0 / entry.Factor;
		}
		int scalar = header.getShort(ElevationScalarByte);
		if (entry.ModMethod == Segy_Dictionary.Modification.ElevationScalar && scalar != 0) {
			return scalar > 0 ? scalar : -1.0 / scalar;
		}
		return 1;
	}

	/** The value of a 4-byte IBM System/360 float: sign bit, 7-bit base-16 exponent biased by 64, 24-bit fraction. */
	static float ibmToFloat(int bits) {
		double value = (bits & 0x00ffffff) / (double) (1 << 24) * Math.pow(16, ((bits >>> 24) & 0x7f) - 64);
		return (float) (bits < 0 ? -value : value);
	}
}
