/*
 * Checks Ensemble and its header dictionary. Entries are found by table and column name regardless
 * of case, every trace header has a slot for each entry, and clearing removes traces but keeps
 * entries. The tests also cover sorting traces together with their headers and data, counting live
 * traces, computing azimuth and offset, and looking up delay-time indices by pass. The ensemble
 * helper adds Key and Order entries and one trace per key, with Order set to the trace's first
 * position, so after a sort Order shows where each trace came from.
 */
package com.SoldeBex.Ensemble;

import static org.junit.jupiter.api.Assertions.*;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Shared.Pecos;

import org.junit.jupiter.api.Test;

class EnsembleTest {

	private Ensemble ensemble(int... keys) {
		Ensemble e = new Ensemble();
		int key = e.dictionary().addEntry("Trace", "Key", DataType.Int);
		int order = e.dictionary().addEntry("Trace", "Order", DataType.Int);
		for (int i = 0; i < keys.length; i++) {
			e.addTrace().header().putInt(key, keys[i]);
			e.trace(i).header().putInt(order, i);
		}
		return e;
	}

	/**
	 * Reads one Trace entry from every trace, in the current trace order.
	 */
	private int[] column(Ensemble e, String column) {
		int index = e.dictionary().getEntryIndex("Trace", column);
		int[] values = new int[e.traceCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = e.trace(i).header().getInt(index);
		}
		return values;
	}

	@Test
	void entriesAreFoundByNameAndAddedOnce() {
		Ensemble e = ensemble(5, 6);
		EnsembleHeaderDictionary d = e.dictionary();
		int added = d.addEntry("Shot", "Elev", DataType.Double);
		// Adding "SHOT"/"elev" again returns the existing index and keeps its first type, Double.
		assertEquals(added, d.addEntry("SHOT", "elev", DataType.Int));
		// The three entries are Key, Order and Elev.
		assertEquals(3, d.size());
		assertEquals(DataType.Double, d.getPreferredType("Shot", "Elev"));
		assertEquals("Elev", d.getEntry(added).Column);
		// Traces that existed before the entry was added read 0 for it.
		assertEquals(0.0, e.trace(1).header().getDouble(added));
		e.trace(1).header().putDouble(added, 2.5);
		assertEquals(2.5, e.trace(1).header().getDouble(added));
		assertEquals(5, e.trace(0).header().getInt(d.getEntryIndex("trace", "KEY")));
		assertFalse(d.containsEntry("Receiver", "Elev"));
		assertEquals(EnsembleHeaderDictionary.InvalidIndex, d.getEntryIndex_ReturnInvalid("Receiver", "Elev"));
		// The _ReturnInvalid lookup gives InvalidIndex for a missing entry, while the plain lookup
		// throws.
		assertThrows(IllegalArgumentException.class, () -> d.getEntryIndex("Receiver", "Elev"));
	}

	@Test
	void clearingKeepsTheEntries() {
		Ensemble e = ensemble(5, 6);
		// The traces are removed, but the dictionary and its entries stay for new traces.
		e.clearTraces(false);
		assertEquals(0, e.traceCount());
		assertEquals(0, e.addTrace().header().getInt(e.dictionary().getEntryIndex("Trace", "Key")));
		assertEquals(2, e.dictionary().size());
	}

	@Test
	void sortsByOneOrTwoKeysKeepingEachTraceItsHeader() {
		Ensemble e = ensemble(3, 1, 3, 2);
		int second = e.dictionary().addEntry("Trace", "Second", DataType.Int);
		int[] seconds = { 9, 0, 4, 0 };
		for (int i = 0; i < 4; i++) {
			e.trace(i).header().putInt(second, seconds[i]);
			e.trace(i).data().insertArray(new float[] { i }, 1);
		}
		// Sorting ascending by Key, then by Second: key 1 (trace 1), key 2 (trace 3), key 3 with 4
		// (trace 2), then key 3 with 9 (trace 0).
		e.sortInt(0, "Trace", "Key", "Trace", "Second");
		assertArrayEquals(new int[] { 1, 3, 2, 0 }, column(e, "Order"));
		float[] sample = new float[1];
		// The last trace is the former trace 0, and its sample 0 shows that data moves with the
		// header.
		e.trace(3).data().copyToArray(sample);
		assertEquals(0f, sample[0]);
		// With 1 in place of 0, Order comes out descending.
		e.sortDouble(1, "Trace", "Order");
		assertArrayEquals(new int[] { 3, 2, 1, 0 }, column(e, "Order"));
		// Sorting by an entry that does not exist leaves the order unchanged.
		e.sortDouble(0, "Trace", "Missing");
		assertArrayEquals(new int[] { 3, 2, 1, 0 }, column(e, "Order"));
		// A missing second key leaves a sort by Key only, and the two key-3 traces keep their
		// current order, 2 before 0.
		e.sortInt(0, "Trace", "Key", "Trace", "Missing");
		assertArrayEquals(new int[] { 1, 3, 2, 0 }, column(e, "Order"));
	}

	@Test
	void countsLiveTracesOnly() {
		Ensemble e = ensemble(1, 2, 3);
		e.trace(0).data().insertArray(new float[] { 0, 0.5f }, 2);
		e.trace(1).data().insertArray(new float[] { 0, 0 }, 2);
		// Only trace 0 has a nonzero sample. Trace 1 has data but all of it is zero, and trace 2
		// has none.
		assertEquals(1, e.traceCount_Okay());
		assertTrue(e.trace(1).hasData());
		assertFalse(e.trace(1).traceOkay());
		assertFalse(e.trace(2).hasData());
	}

	@Test
	void azimuthAndOffsetFromShotAndReceiverCoordinates() {
		Ensemble e = ensemble(1);
		// Returns false while the shot and receiver coordinates are missing.
		assertFalse(Tools_Ensemble.computeAzimuthAndOffset(e));
		EnsembleHeaderDictionary d = e.dictionary();
		d.addEntry(Ensemble.Table_Shot, Tools_Ensemble.Header_X, DataType.Double);
		d.addEntry(Ensemble.Table_Shot, Tools_Ensemble.Header_Y, DataType.Double);
		int rx = d.addEntry(Ensemble.Table_Receiver, Tools_Ensemble.Header_X, DataType.Double);
		int ry = d.addEntry(Ensemble.Table_Receiver, Tools_Ensemble.Header_Y, DataType.Double);
		e.trace(0).header().putDouble(rx, -3);
		e.trace(0).header().putDouble(ry, 4);
		// The shot sits at 0, 0 and the receiver at −3, 4. The call creates Offset and Azimuth
		// entries, which are looked up next.
		assertTrue(Tools_Ensemble.computeAzimuthAndOffset(e));
		// sqrt(3² + 4²) = 5.
		assertEquals(5.0, e.trace(0).header().getDouble(d.getEntryIndex(Ensemble.Table_Trace, Tools_Ensemble.Header_Offset)), 1e-12);
		assertEquals(Math.atan2(4, -3), e.trace(0).header().getDouble(d.getEntryIndex(Ensemble.Table_Trace, Tools_Ensemble.Header_Azimuth)), 1e-12);
	}

	@Test
	void delayTimeIndicesByPass() {
		Ensemble e = ensemble(1);
		EnsembleHeaderDictionary d = e.dictionary();
		int shotDt = d.addEntry(Ensemble.Table_Shot, Pecos.getColNameDT(2), DataType.Double);
		int recVel = d.addEntry(Ensemble.Table_Receiver, Pecos.getColNameVel(1), DataType.Double);
		int tt = d.addEntry(Ensemble.Table_Trace, Ensemble.Header_TravelTime + 2, DataType.Double);
		// Fills per-pass index arrays from the entries present. Passes without an entry hold
		// InvalidIndex.
		e.prepDelayTimeAnalysisIndices();
		assertEquals(shotDt, e.HeaderIndex_ShotDT[2]);
		assertEquals(recVel, e.HeaderIndex_RecVel[1]);
		assertEquals(tt, e.HeaderIndex_TravelTime[2]);
		assertEquals(EnsembleHeaderDictionary.InvalidIndex, e.HeaderIndex_RecDT[2]);
		assertEquals(Ensemble.MaxPassCount, e.HeaderIndex_ShotDTAnisAz.length);
	}
}
