package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.sql.DriverManager;

/**
 * Database connection opened through a JDBC URL built from the database name
 *
 */
public class DatabaseConnection
	extends DatabaseConnectionBase
	{
	/**
	* Constructor -- connect to a new database connection
	*/
	public DatabaseConnection(String databaseName) throws Exception
		{
		try
			{
			urlPrefix		= stringTable[0];
			this.databaseName	= databaseName;

			url			= urlPrefix+databaseName+stringTable[1];
			connection	= DriverManager.getConnection(url);

			connection.setAutoCommit(false);
			connected	= true;
			}
		catch(Exception e)
			{
			ExceptionMonitor.add(e);
			throw e;
			}
		}// end setup connection

	// === string table ===
	private static final String[] stringTable = decode(
		new String[]
			{
			"", "",
			});

	/**
	 * decode the string table (XOR with a repeating five-value key)
	 */
	private static String[] decode(String[] encoded)
		{
		int[] key = {69,106,88,56,69};
		String[] decoded = new String[encoded.length];
		for(int i=0; i<encoded.length; ++i)
			{
			char[] chars = encoded[i].toCharArray();
			for(int j=0; j<chars.length; ++j)
				chars[j] = (char)(chars[j]^key[j%5]);
			decoded[i] = new String(chars).intern();
			}
		return decoded;
		}
	}// end class
