package com.SoldeBex.Ensemble;

import com.SoldeBex.Data.Column_Abstract;
import com.SoldeBex.Shared.Pecos;

import java.util.ArrayList;
import java.util.Comparator;

/** A gather of traces whose headers share one dictionary of entries. */
public class Ensemble {

	/** The tables whose values the headers of a trace hold: its own, its shot's and its receiver's. */
	public static final String Table_Trace = "Trace";
	public static final String Table_Shot = "Shot";
	public static final String Table_Receiver = "Receiver";
	/** The trace header that holds the refraction travel time of a pass is this name followed by the pass number. */
	public static final String Header_TravelTime = "TravelTime";
	/** The passes (layers) of a delay time analysis run from 1 to below this. */
	public static final int MaxPassCount = 20;

	/** Header indexes of the delay time analysis, by pass number; set by prepDelayTimeAnalysisIndices. */
	public int[] HeaderIndex_TravelTime;
	public int[] HeaderIndex_ShotDT;
	public int[] HeaderIndex_RecDT;
	public int[] HeaderIndex_ShotVel;
	public int[] HeaderIndex_RecVel;
	public int[] HeaderIndex_ShotDTAnisAz;
	public int[] HeaderIndex_ShotDTAnisMag;
	public int[] HeaderIndex_RecDTAnisAz;
	public int[] HeaderIndex_RecDTAnisMag;

	protected EnsembleHeaderDictionary m_dictionary = new EnsembleHeaderDictionary();
	protected ArrayList<EnsembleTrace> m_traces = new ArrayList<>();

	public EnsembleHeaderDictionary dictionary() {
		return m_dictionary;
	}

	public int traceCount() {
		return m_traces.size();
	}

	public EnsembleTrace trace(int index) {
		return m_traces.get(index);
	}

	/** The number of live traces. */
	public int traceCount_Okay() {
		int count = 0;
		for (EnsembleTrace trace : m_traces) {
			if (trace.traceOkay()) {
				count++;
			}
		}
		return count;
	}

	/** Removes the traces and keeps the dictionary; releaseMemory also gives back the space of their headers. */
	public void clearTraces(boolean releaseMemory) {
		m_traces.clear();
		m_dictionary.m_headers.row_clear(releaseMemory);
	}

	/** Appends a trace with zero header values and no samples, and returns it. */
	public EnsembleTrace addTrace() {
		EnsembleTrace trace = new EnsembleTrace(new Column_Abstract(m_dictionary.m_headers, m_dictionary.m_headers.row_increment()));
		m_traces.add(trace);
		return trace;
	}

	/** Sorts the traces by two whole-number headers, ascending when order is 0 and descending otherwise; a missing header sorts as 0. */
	public void sortInt(int order, String table1, String header1, String table2, String header2) {
		int first = m_dictionary.getEntryIndex_ReturnInvalid(table1, header1);
		int second = m_dictionary.getEntryIndex_ReturnInvalid(table2, header2);
		Comparator<EnsembleTrace> byKeys = Comparator.<EnsembleTrace>comparingInt(t -> first < 0 ? 0 : t.header().getInt(first))
				.thenComparingInt(t -> second < 0 ? 0 : t.header().getInt(second));
		m_traces.sort(order == 0 ? byKeys : byKeys.reversed());
	}

	/** Sorts the traces by a header, ascending when order is 0 and descending otherwise; nothing is done when it is missing. */
	public void sortDouble(int order, String table, String header) {
		int index = m_dictionary.getEntryIndex_ReturnInvalid(table, header);
		if (index >= 0) {
			Comparator<EnsembleTrace> byKey = Comparator.comparingDouble(t -> t.header().getDouble(index));
			m_traces.sort(order == 0 ? byKey : byKey.reversed());
		}
	}

	/**
	 * Sets the HeaderIndex arrays, for each pass from 1, to the headers of its delay times, velocities and anisotropy
	 * in the shot and receiver tables and of its travel time; a missing header gets EnsembleHeaderDictionary.InvalidIndex.
	 */
	public void prepDelayTimeAnalysisIndices() {
		HeaderIndex_TravelTime = new int[MaxPassCount];
		HeaderIndex_ShotDT = new int[MaxPassCount];
		HeaderIndex_RecDT = new int[MaxPassCount];
		HeaderIndex_ShotVel = new int[MaxPassCount];
		HeaderIndex_RecVel = new int[MaxPassCount];
		HeaderIndex_ShotDTAnisAz = new int[MaxPassCount];
		HeaderIndex_ShotDTAnisMag = new int[MaxPassCount];
		HeaderIndex_RecDTAnisAz = new int[MaxPassCount];
		HeaderIndex_RecDTAnisMag = new int[MaxPassCount];
		EnsembleHeaderDictionary d = m_dictionary;
		for (int pass = 1; pass < MaxPassCount; pass++) {
			HeaderIndex_TravelTime[pass] = d.getEntryIndex_ReturnInvalid(Table_Trace, Header_TravelTime + pass);
			HeaderIndex_ShotDT[pass] = d.getEntryIndex_ReturnInvalid(Table_Shot, Pecos.getColNameDT(pass));
			HeaderIndex_RecDT[pass] = d.getEntryIndex_ReturnInvalid(Table_Receiver, Pecos.getColNameDT(pass));
			HeaderIndex_ShotVel[pass] = d.getEntryIndex_ReturnInvalid(Table_Shot, Pecos.getColNameVel(pass));
			HeaderIndex_RecVel[pass] = d.getEntryIndex_ReturnInvalid(Table_Receiver, Pecos.getColNameVel(pass));
			HeaderIndex_ShotDTAnisAz[pass] = d.getEntryIndex_ReturnInvalid(Table_Shot, Pecos.getColNameDtAnisAz(pass));
			HeaderIndex_ShotDTAnisMag[pass] = d.getEntryIndex_ReturnInvalid(Table_Shot, Pecos.getColNameDtAnisMag(pass));
			HeaderIndex_RecDTAnisAz[pass] = d.getEntryIndex_ReturnInvalid(Table_Receiver, Pecos.getColNameDtAnisAz(pass));
			HeaderIndex_RecDTAnisMag[pass] = d.getEntryIndex_ReturnInvalid(Table_Receiver, Pecos.getColNameDtAnisMag(pass));
		}
	}
}
