package com.BrasaLin;

import com.SoldeBex.Data.History;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Data.TraceTable.TraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleHeaderDictionary;
import com.SoldeBex.Ensemble.EnsembleTrace;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.stream.Stream;

/** The open project's document: its trace table, its layers and its history, in the project's folder. */
public class ProjectDocument {

	// the ending of the file that describes a trace table
	protected static final String TraceTableEnding = ".tracetable";

	protected String m_folder;
	protected ITraceTable m_traceTable;
	protected LayerModel m_layerModel = new LayerModel();
	protected History m_history;

	public ProjectDocument(String folder) {
		m_folder = folder;
		m_history = new History(folder + "History.txt");
	}

	/** The trace table that was loaded into the project's folder or one of its folders; null when there is none. */
	public ITraceTable traceTable() {
		if (m_traceTable == null) {
			try (Stream<Path> paths = Files.walk(Paths.get(m_folder), 2)) {
				Optional<Path> description = paths.filter(p -> p.getFileName().toString().endsWith(TraceTableEnding)).findFirst();
				if (description.isPresent()) {
					String file = description.get().getFileName().toString();
					m_traceTable = new TraceTable(description.get().getParent().toString(), file.substring(0, file.length() - TraceTableEnding.length()));
				}
			}
			catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return m_traceTable;
	}

	/**
	 * Adds to the ensemble a trace for each row of the trace table whose value in the column lies from first to last,
	 * the row's values as its headers.
	 */
	public void populateEnsemble(Ensemble ensemble, String columnName, int first, int last) {
		ITraceTable traces = traceTable();
		int key = traces.column_indexOfColumn(columnName);
		int[] entries = addHeaders(ensemble.dictionary());
		for (long row = 0; row < traces.rowCount(); row++) {
			double value = value(traces, row, key);
			if (value >= first && value <= last) {
				EnsembleTrace trace = ensemble.addTrace();
				trace.TraceTableIndex = row;
				for (int col = 0; col < entries.length; col++) {
					trace.header().putDouble(entries[col], value(traces, row, col));
				}
			}
		}
	}

	/** Adds the trace table's columns to the dictionary, as the headers of its gathers, and returns their indices there. */
	public int[] addHeaders(EnsembleHeaderDictionary dictionary) {
		ITraceTable traces = traceTable();
		int[] entries = new int[traces.column_count()];
		for (int col = 0; col < entries.length; col++) {
			entries[col] = dictionary.addEntry(Ensemble.Table_Trace, traces.column_name(col), traces.column_type(col));
		}
		return entries;
	}

	// a cell as a number, whatever its column's type
	protected static double value(ITraceTable traces, long row, int col) {
		return Double.parseDouble(traces.getString(row, col));
	}

	public LayerModel layerModel() {
		return m_layerModel;
	}

	public History getHistory() {
		return m_history;
	}
}
