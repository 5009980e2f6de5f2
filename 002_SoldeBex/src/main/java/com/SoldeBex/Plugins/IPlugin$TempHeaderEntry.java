package com.SoldeBex.Plugins;

/** <p>
 * Table and header pair of an additional header entry.
 * </p>
 */
public class IPlugin$TempHeaderEntry {
	public String Table;
	public String Header;
	
	public IPlugin$TempHeaderEntry(String table, String header) {
		this.Table = table;
		this.Header = header;
	}
}
