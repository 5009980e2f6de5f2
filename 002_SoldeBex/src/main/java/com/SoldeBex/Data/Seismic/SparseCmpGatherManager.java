package com.SoldeBex.Data.Seismic;

import java.io.File;

/** Keeps the CMP gathers of a survey in a folder, one file for each bin that holds traces. */
public class SparseCmpGatherManager {

	protected String m_folder;

	public SparseCmpGatherManager(String folder) {
		m_folder = folder;
	}

	/** The file of the bin's gather. */
	public String getFileName(int indexX, int indexY) {
		return new File(m_folder, "cmp_" + indexX + "_" + indexY + ".bin").getPath();
	}
}
