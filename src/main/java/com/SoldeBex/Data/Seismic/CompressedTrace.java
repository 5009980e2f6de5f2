package com.SoldeBex.Data.Seismic;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One trace of a CMP gather file, its samples kept as 16-bit values times a scale. Record: shot ID, receiver ID,
 * trace table index (ints), first sample time, sample interval, scale (floats), sample count (int), samples (shorts).
 */
public class CompressedTrace {

	public int ShotID;
	public int ReceiverID;
	public int TraceTableIndex;
	public float Time;
	public float Digi;
	public short[] Data;
	protected float m_scale;

	/** Reads the record at the file's position. */
	public CompressedTrace(RandomAccessFile file) throws IOException {
		ShotID = file.readInt();
		ReceiverID = file.readInt();
		TraceTableIndex = file.readInt();
		Time = file.readFloat();
		Digi = file.readFloat();
		m_scale = file.readFloat();
		Data = new short[file.readInt()];
		for (int i = 0; i < Data.length; i++) {
			Data[i] = file.readShort();
		}
	}

	/** Writes the samples into out, which holds at least Data.length values. */
	public void getData(float[] out) {
		for (int i = 0; i < Data.length; i++) {
			out[i] = Data[i] * m_scale;
		}
	}

	/** Writes the record at the file's position. */
	public void write(RandomAccessFile file) throws IOException {
		file.writeInt(ShotID);
		file.writeInt(ReceiverID);
		file.writeInt(TraceTableIndex);
		file.writeFloat(Time);
		file.writeFloat(Digi);
		file.writeFloat(m_scale);
		file.writeInt(Data.length);
		for (short value : Data) {
			file.writeShort(value);
		}
	}
}
