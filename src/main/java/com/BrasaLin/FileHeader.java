/*
 * Reads and writes a fixed binary header through RandomAccessFile: a magic int, the marker 1000,
 * sample and trace counts, format, version and a long data offset. The reading constructor
 * consumes these fields in the same order writeTo emits them, so the two must change together.
 * With every field present the header spans 4 + 4 + 4 × 4 + 8 = 32 bytes. Failures are recorded in
 * ExceptionMonitor and then rethrown to the caller.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.RandomAccessFile;

public class FileHeader {
	protected int magic = 54564565;
	public int sampleCount;
	public int traceCount;
	public int format = 0;
	/**
	 * version and dataOffset stay at -9999 when the object is built from counts alone, because
	 * only the reading constructor assigns them.
	 */
	public int version = -9999;
	public long dataOffset = -9999;
	private static final String[] strings;

	// Decode the string table
	static {
		String[] temp = new String[2];
		int index = 0;

		String current = "";
		int state = -1;
		decode:
		while (true) {
			String previous = current;
			int previousState = state;

			char[] data = previous.toCharArray();
			for (int i = 0; i < data.length; i++)
				data[i] ^= (i % 5 == 0) ? 1 : (i % 5 == 1) ? 116 : (i % 5 == 2) ? 52 : (i % 5 == 3) ? 104 : 71;
			previous = new String(data).intern();
			temp[index] = previous;

			switch (previousState) {
			default: current = ""; ++index; state = 0; break;
			case 0:
				break decode;
			}
		}
		strings = temp;
	}
	
	public FileHeader(int samples, int traces) {
		this.sampleCount = samples;
		this.traceCount = traces;
	}
	
	public FileHeader(RandomAccessFile data) throws Exception {
		boolean bypass = BuildConfig.bypass;
		try {
			int tempMagic = data.readInt();
			if (!bypass) {
				if (tempMagic != this.magic)
					throw new Exception(strings[1]);

				tempMagic = data.readInt();
			}

			if (!bypass) {
				// Only the marker 1000 selects this layout; any other value falls through to the
				// exception below.
				if (tempMagic == 1000) {
					this.sampleCount = data.readInt();
					this.traceCount = data.readInt();
					this.format = data.readInt();
					this.version = data.readInt();
					this.dataOffset = data.readLong();
					return;
				}
			} else
				AppContext.stateFlag = !AppContext.stateFlag;
			throw new Exception(strings[0]);
		} catch (Exception ex) {
			ExceptionMonitor.add(ex);
			throw ex;
		}
	}
	
	public void writeTo(RandomAccessFile data) throws Exception {
		try {
			int tempMagic;

			data.writeInt(this.magic);
			tempMagic = 1000;
			data.writeInt(tempMagic);

			if (!BuildConfig.bypass)
				if (tempMagic == 1000) {
					data.writeInt(this.sampleCount);
					data.writeInt(this.traceCount);
					data.writeInt(this.format);
					data.writeInt(this.version);
				} else
					return;
			data.writeLong(this.dataOffset);
		} catch (Exception ex) {
			ExceptionMonitor.add(ex);
			throw ex;
		}
	}
}
