package com.BrasaLin;

import com.SoldeBex.Seismic.Segy.Segy;

import java.util.ArrayList;

public class SegyFileEntry {

	// containing class
	final SegyReader owner;

	// the segy file
	public Segy segy;
	// trace records of this entry
	public ArrayList<TraceRecord> traceRecords;


	protected SegyFileEntry(SegyReader parent) {
		this.owner = parent;
		this.segy = null;
		this.traceRecords = new ArrayList<TraceRecord>();
	}



} // class SegyFileEntry
