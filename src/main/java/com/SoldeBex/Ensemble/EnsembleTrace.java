package com.SoldeBex.Ensemble;

import com.SoldeBex.Data.Column_Abstract;
import com.SoldeBex.Data.FloatArrayWrapper;

/** One trace of an ensemble: its header values, its samples and the static shifts worked out for it. */
public class EnsembleTrace {

	public float ShiftUpholeCorrection;
	public float ShiftTT;
	public float ShiftVel;
	public float ShiftDT;
	public boolean ShiftsOK;
	/** The ID of the shot or receiver whose stack this trace is. */
	public int StackTraceID;
	/** The row of the trace table that the trace was read from, or -1. */
	public long TraceTableIndex = -1;

	protected Column_Abstract m_header;
	protected FloatArrayWrapper m_data = new FloatArrayWrapper();

	public EnsembleTrace(Column_Abstract header) {
		m_header = header;
	}

	public Column_Abstract header() {
		return m_header;
	}

	public FloatArrayWrapper data() {
		return m_data;
	}

	public boolean hasData() {
		return m_data.length() > 0;
	}

	/** Whether the trace is live: it has samples and they are not all zero, as in a killed trace. */
	public boolean traceOkay() {
		float[] samples = new float[m_data.length()];
		m_data.copyToArray(samples);
		for (float sample : samples) {
			if (sample != 0) {
				return true;
			}
		}
		return false;
	}
}
