package com.BrasaLin;

import com.SoldeBex.Data.ParameterTree;

/** A named data set with a folder of its own, its values read from its file there. */
public class ControlFlags {
	// a flag that its users only read
	public static boolean skipValidation;

	public String name;
	public String directory;
	public String filePath;
	public ParameterTree fileData = new ParameterTree();
	public boolean loaded;
}
