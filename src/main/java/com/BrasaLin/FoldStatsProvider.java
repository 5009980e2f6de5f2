package com.BrasaLin;

import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fold statistics of the open project, kept in its folder: for a station table (shots or receivers), a pass of
 * travel times and whether only its picked traces count, how many stations have each class of fold (traces a station).
 */
public class FoldStatsProvider {

	protected ArrayList<RecordHeader> records = new ArrayList<>();

	protected String path() {
		return AppContext.getInstance().projectPath() + "FoldStats";
	}

	/** The station tables that have statistics, read again from the project's folder. */
	public ArrayList<String> getNames() {
		records.clear();
		ArrayList<String> names = new ArrayList<>();
		if (!new File(path()).isFile()) {
			return names;
		}
		try (RandomAccessFile file = new RandomAccessFile(path(), "r")) {
			while (file.getFilePointer() < file.length()) {
				RecordHeader record = new RecordHeader(file);
				if (!record.valid) {
					break;
				}
				records.add(record);
				if (!names.contains(record.label)) {
					names.add(record.label);
				}
			}
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
		return names;
	}

	/** The statistics of the table, the pass (1 on) and the choice; null when there are none. */
	public RecordHeader find(String name, int index, boolean selected) {
		for (RecordHeader record : records) {
			if (record.label.equals(name) && record.key == index && record.flag == selected) {
				return record;
			}
		}
		return null;
	}

	/** Counts the statistics that the request asks for, and keeps them in place of those of the same table, pass and choice. */
	public void compute(FoldStatsRequest request) throws Exception {
		getNames();
		AppContext context = AppContext.getInstance();
		ITraceTable traces = AppContext.getProject().traceTable();
		for (int table = 0; table < context.getCount(); table++) {
			String label = context.getLabel(table);
			int station = traces.column_indexOfColumn(label);
			for (int pass = 1; pass <= 9 && (request.name == null || label.equals(request.name)); pass++) {
				int time = traces.column_indexOfColumn(Ensemble.Header_TravelTime + (pass - 1));
				if (time < 0 || request.name != null && pass != request.index) {
					continue;
				}
				for (boolean picked : new boolean[] {true, false}) {
					if (request.name != null && picked != request.selected) {
						continue;
					}
					HashMap<Integer, Integer> folds = new HashMap<>();
					for (long row = 0; row < traces.rowCount(); row++) {
						if (!picked || traces.getFloat(row, time) > 0) {
							folds.merge(traces.getInt(row, station), 1, Integer::sum);
						}
					}
					RecordHeader record = new RecordHeader();
					record.label = label;
					record.key = pass;
					record.flag = picked;
					float width = request.value > 0 ? request.value : 1;
					for (int fold : folds.values()) {
						record.values[Math.min((int) ((fold - 1) / width), record.values.length - 1)]++;
					}
					records.remove(find(label, pass, picked));
					records.add(record);
				}
			}
		}
		try (RandomAccessFile file = new RandomAccessFile(path(), "rw")) {
			file.setLength(0);
			for (RecordHeader record : records) {
				record.write(file);
			}
		}
	}
}
