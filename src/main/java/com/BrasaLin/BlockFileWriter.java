package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;

public class BlockFileWriter {

	public String filePath;
	public int blockCount;

	final BinaryFileStore owner;

	// access mode used to open the block file, stored xor-encoded
	private static final String fileMode;

	static {
		fileMode = decode("");
	}

	public BlockFileWriter(BinaryFileStore parent, String type, int segmentNumber, int numberTraces) 
	{
		this.owner = parent;
		try {
			// sort the current trace records so they can be written to the file in order
			this.blockCount = numberTraces;
			ArrayList<BuildConfig> segmentTraceRecord = new ArrayList<BuildConfig>();
			for (int i = 0; i < this.blockCount; ++i) {
				segmentTraceRecord.add(this.owner.records.get(i));
			}		
			Collections.sort(segmentTraceRecord, new SampleComparator());

			// place each record into the shared buffer at its own slot
			for (int i = 0; i < this.blockCount; ++i) {
				int blockStart = i * this.owner.recordSize;
				segmentTraceRecord.get(i).writeTo(this.owner.buffer, blockStart);
			}

			// write the buffer to the file
			this.filePath = this.owner.directory + "/" + type + Integer.toString(segmentNumber);
			RandomAccessFile blockFile = new RandomAccessFile(this.filePath, fileMode);

			int byteCount = this.owner.recordSize * this.blockCount;
			try {
				blockFile.write(this.owner.buffer.array(), 0, byteCount);
			} finally {
				blockFile.close();
			}
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}

	} // BlockFileWriter

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 49;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 56;
					break;
				case 3:
					key = 82;
					break;
				default:
					key = 9;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	} // decode method

} // class BlockFileWriter
