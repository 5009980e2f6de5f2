/*
 * Bundles a seismic file handle with its path, name, description and trace count; isOpen is
 * static, so one flag is shared by every instance.
 */
package com.BrasaLin;

import com.SoldeBex.Seismic.ISeismicFile;

public class SeismicFileInfo {
	public ISeismicFile file;
	public String path;
	public String name;
	public String description;
	public int traceCount;
	
	
	public static boolean isOpen;
	
	
}
