package com.BrasaLin;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** The records that BlockFileWriter writes into a folder, block by block, through one shared buffer. */
public class BinaryFileStore {
	protected String directory;
	protected int recordSize;
	protected List<BuildConfig> records = new ArrayList<>();
	protected ByteBuffer buffer;

	public BinaryFileStore(String directory, int recordSize, int capacity) {
		this.directory = directory;
		this.recordSize = recordSize;
		this.buffer = ByteBuffer.allocate(recordSize * capacity);
	}
}
