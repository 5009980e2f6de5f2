package com.BrasaLin;

import java.nio.ByteBuffer;

/**
 * One trace's value in a binary file of one 4-byte value a trace, written in trace order (BlockFileWriter); the
 * static flags are ones that the index classes only read.
 */
public class BuildConfig {
	public static boolean flowFlag;
	public static boolean bypass;

	public int traceIndex;
	public int value;

	public void writeTo(ByteBuffer buffer, int offset) {
		buffer.putInt(offset, value);
	}
}
