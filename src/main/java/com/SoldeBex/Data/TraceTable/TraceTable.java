/*
 * Stores one fixed-size row per trace in files in a folder: a description file, rewritten by
 * writeDescription and read by the opening constructor, and section files of up to RowsPerSection
 * rows. Every cell access goes through position, which loads the row's section into the single
 * buffer m_section, first saving the previous section when put marked it changed. Values pass
 * through get and put as doubles and are stored at each column's byte width. Rows added by addRows
 * exist only as a count until their section is saved, and they read as zero until then.
 */
package com.SoldeBex.Data.TraceTable;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The trace table on disk, in a folder: a file that describes it (row count, row size, spare bytes, and each column's
 * name, type and byte offset) and section files of RowsPerSection fixed-size big-endian rows. One section at a time
 * is held in memory; moving to another writes it back when it was changed.
 */
public class TraceTable implements ITraceTable {

	/**
	 * A row's section is row / RowsPerSection, and its place within that section is row %
	 * RowsPerSection.
	 */
	public static final int RowsPerSection = 1 << 16;

	protected File m_folder;
	protected String m_name;
	protected ArrayList<String> m_columnNames = new ArrayList<>();
	protected ArrayList<DataType> m_columnTypes = new ArrayList<>();
	protected ArrayList<Integer> m_columnOffsets = new ArrayList<>();
	protected int m_rowBytes;
	/**
	 * Unused bytes at the end of each row, counted in m_rowBytes; mergeHeaderValue takes new
	 * columns from them, so the row size and the existing section files stay the same.
	 */
	protected int m_spareBytes;
	protected long m_rowCount;

	protected ByteBuffer m_section;
	protected long m_sectionIndex = -1;
	protected boolean m_sectionChanged;

	/** Makes an empty table with the template's columns, each row keeping room for spareColumns more 4-byte columns. */
	public TraceTable(String folder, String name, Table_Abstract template, int spareColumns) throws IOException {
		m_folder = new File(folder);
		m_name = name;
		for (int col = 0; col < template.column_count(); col++) {
			m_columnNames.add(template.column_name(col));
			m_columnTypes.add(template.column_type(col));
			// Columns are packed in template order: Int, Short, Double give offsets 0, 4 and 6 and
			// 14 bytes of data; spareColumns 2 then makes each row 22 bytes.
			m_columnOffsets.add(m_rowBytes);
			m_rowBytes += bytes(template.column_type(col));
		}
		m_spareBytes = 4 * spareColumns;
		m_rowBytes += m_spareBytes;
		writeDescription();
	}

	/** Opens the table of that name in the folder. */
	public TraceTable(String folder, String name) throws IOException {
		m_folder = new File(folder);
		m_name = name;
		try (DataInputStream in = new DataInputStream(new FileInputStream(new File(m_folder, m_name + ".tracetable")))) {
			m_rowCount = in.readLong();
			m_rowBytes = in.readInt();
			m_spareBytes = in.readInt();
			for (int col = in.readInt(); col > 0; col--) {
				m_columnNames.add(in.readUTF());
				// Types are stored as ordinals, so a file reads back correctly only while DataType
				// keeps its constant order.
				m_columnTypes.add(DataType.values()[in.readInt()]);
				m_columnOffsets.add(in.readInt());
			}
		}
	}

	/** Appends the rows of a table with the template's columns. */
	public void appendTable(Table_Abstract rows) {
		for (int row = 0; row < rows.row_count(); row++) {
			// The count grows before put is called because position rejects any row at or past
			// m_rowCount; the description is rewritten only in finishedAppending.
			m_rowCount++;
			for (int col = 0; col < m_columnNames.size(); col++) {
				put(m_rowCount - 1, col, rows.getDouble(row, col));
			}
		}
	}

	/** Writes the last section and the table's description; the monitor, when there is one, is told it is done. */
	public void finishedAppending(IProgressMonitor monitor) throws IOException {
		saveCurrentSection();
		writeDescription();
		if (monitor != null) {
			monitor.setPercentDone(100);
		}
	}

	public long rowCount() {
		return m_rowCount;
	}

	public int column_count() {
		return m_columnNames.size();
	}

	public String column_name(int col) {
		return m_columnNames.get(col);
	}

	public DataType column_type(int col) {
		return m_columnTypes.get(col);
	}

	public boolean column_exists(String name) {
		return column_indexOfColumn(name) >= 0;
	}

	public int column_indexOfColumn(String name) {
		for (int col = 0; col < m_columnNames.size(); col++) {
			if (m_columnNames.get(col).equalsIgnoreCase(name)) {
				return col;
			}
		}
		return -1;
	}

	public ArrayList<String> columns() {
		return new ArrayList<>(m_columnNames);
	}

	public int getInt(long row, int col) {
		return (int) Math.round(get(row, col));
	}

	public float getFloat(long row, int col) {
		return (float) get(row, col);
	}

	public String getString(long row, int col) {
		DataType type = m_columnTypes.get(col);
		if (type == DataType.Int || type == DataType.Short) {
			return Integer.toString(getInt(row, col));
		}
		return type == DataType.Double ? Double.toString(get(row, col)) : Float.toString(getFloat(row, col));
	}

	public void putInt(long row, int col, int value) {
		put(row, col, value);
	}

	public void putFloat(long row, int col, float value) {
		put(row, col, value);
	}

	public void saveCurrentSection() {
		if (m_sectionIndex < 0) {
			return;
		}
		try (RandomAccessFile file = new RandomAccessFile(sectionFile(m_sectionIndex), "rw")) {
			// Only the table's rows in this section are written, and the file is cut to that
			// length: a last section of 100 rows of 22 bytes gives a 2200-byte file.
			int length = (int) (rowsInSection(m_sectionIndex) * m_rowBytes);
			file.setLength(length);
			file.write(m_section.array(), 0, length);
			m_sectionChanged = false;
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void populateTable(Table_Abstract dest, long startRow, int count) {
		int[] destColumns = new int[m_columnNames.size()];
		for (int col = 0; col < destColumns.length; col++) {
			// Destination columns are matched by name and appended when missing, so dest can gain
			// columns.
			destColumns[col] = dest.column_indexOrAppend(m_columnNames.get(col), m_columnTypes.get(col));
		}
		// Stops at the end of the table, so a startRow at or past rowCount appends nothing.
		for (long row = startRow; row < Math.min(m_rowCount, startRow + count); row++) {
			int destRow = dest.row_increment();
			for (int col = 0; col < destColumns.length; col++) {
				dest.putDouble(destRow, destColumns[col], get(row, col));
			}
		}
	}

	public void addRows(long count) throws IOException {
		// The new rows have no bytes on disk; loadSection zero-fills before reading a shorter or
		// missing file, so they read as zero.
		m_rowCount += count;
		writeDescription();
	}

	/** The column is added in the rows' spare room when the table lacks it; the header must be one of the trace table. */
	public void mergeHeaderValue(Ensemble ensemble, String header) throws IOException {
		// getEntryIndex throws when the ensemble has no such trace header, before anything in the
		// table changes.
		int entry = ensemble.dictionary().getEntryIndex(Ensemble.Table_Trace, header);
		int col = column_indexOfColumn(header);
		if (col < 0) {
			DataType type = ensemble.dictionary().getPreferredType(Ensemble.Table_Trace, header);
			if (needToExpandTableMemory(type)) {
				throw new IOException(header);
			}
			m_columnNames.add(header);
			m_columnTypes.add(type);
			// The new column starts where the spare room starts: with 22-byte rows and 8 spare
			// bytes it goes at offset 14, leaving 4 spare.
			m_columnOffsets.add(m_rowBytes - m_spareBytes);
			m_spareBytes -= bytes(type);
			col = m_columnNames.size() - 1;
			writeDescription();
		}
		for (int i = 0; i < ensemble.traceCount(); i++) {
			EnsembleTrace trace = ensemble.trace(i);
			// Traces with a negative TraceTableIndex have no row and are skipped.
			if (trace.TraceTableIndex >= 0) {
				put(trace.TraceTableIndex, col, trace.header().getDouble(entry));
			}
		}
		// Sections left during the loop were already saved by loadSection, and this call saves the
		// last one.
		saveCurrentSection();
	}

	public boolean needToExpandTableMemory(DataType type) {
		return bytes(type) > m_spareBytes;
	}

	protected static int bytes(DataType type) {
		// Short takes 2 bytes, Double 8, and any other type 4, the same widths get and put use.
		return type == DataType.Short ? 2 : type == DataType.Double ? 8 : 4;
	}

	protected double get(long row, int col) {
		int at = position(row, col);
		switch (m_columnTypes.get(col)) {
			case Short:
				return m_section.getShort(at);
			case Int:
				return m_section.getInt(at);
			case Double:
				return m_section.getDouble(at);
			default:
				return m_section.getFloat(at);
		}
	}

	protected void put(long row, int col, double value) {
		int at = position(row, col);
		switch (m_columnTypes.get(col)) {
			case Short:
				// Math.round gives a long that is then narrowed, so a value outside the short or
				// int range keeps only its low bits.
				m_section.putShort(at, (short) Math.round(value));
				break;
			case Int:
				m_section.putInt(at, (int) Math.round(value));
				break;
			case Double:
				m_section.putDouble(at, value);
				break;
			default:
				m_section.putFloat(at, (float) value);
				break;
		}
		// Marks the section so that loadSection writes it back before moving to another.
		m_sectionChanged = true;
	}

	// the byte of the cell in its section, which is loaded first
	protected int position(long row, int col) {
		// The check uses the current count, so rows must be counted by appendTable or addRows
		// before they are read or written.
		if (row < 0 || row >= m_rowCount) {
			throw new IndexOutOfBoundsException(Long.toString(row));
		}
		// Row 65540, with 22-byte rows and a column at offset 4, loads section 1 and returns 4 *
		// 22 + 4 = 92.
		loadSection(row / RowsPerSection);
		return (int) (row % RowsPerSection) * m_rowBytes + m_columnOffsets.get(col);
	}

	protected void loadSection(long index) {
		if (index == m_sectionIndex) {
			return;
		}
		if (m_sectionChanged) {
			saveCurrentSection();
		}
		if (m_section == null) {
			// Allocated once: the row size does not change after construction, so one buffer fits
			// every section.
			m_section = ByteBuffer.allocate(RowsPerSection * m_rowBytes);
		}
		// Cleared so that bytes past the end of a short or missing file read as zero and not as
		// the previous section's data.
		Arrays.fill(m_section.array(), (byte) 0);
		File file = sectionFile(index);
		if (file.exists()) {
			try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
				// Reads no more than the file holds and no more than the table's rows in that
				// section.
				in.readFully(m_section.array(), 0, (int) Math.min(in.length(), rowsInSection(index) * m_rowBytes));
			}
			catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		m_sectionIndex = index;
	}

	protected long rowsInSection(long index) {
		// With 70000 rows, section 0 has 65536 rows, section 1 has 4464, and every later section
		// has 0.
		return Math.max(0, Math.min(RowsPerSection, m_rowCount - index * RowsPerSection));
	}

	protected File sectionFile(long index) {
		return new File(m_folder, m_name + "." + index + ".section");
	}

	protected void writeDescription() throws IOException {
		// Written in the order the opening constructor reads it back.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(m_folder, m_name + ".tracetable")))) {
			out.writeLong(m_rowCount);
			out.writeInt(m_rowBytes);
			out.writeInt(m_spareBytes);
			out.writeInt(m_columnNames.size());
			for (int col = 0; col < m_columnNames.size(); col++) {
				out.writeUTF(m_columnNames.get(col));
				out.writeInt(m_columnTypes.get(col).ordinal());
				out.writeInt(m_columnOffsets.get(col));
			}
		}
	}
}
