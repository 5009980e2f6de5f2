package com.BrasaLin;

import java.io.File;

/**
 * Opens the program's SQL databases: embedded H2 databases in a file, or held in memory.
 * Identifiers keep their case and are matched without it, as the tables' columns are.
 */
public class DataSourceFactory {

	protected static final String Options = ";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";

	/** Opens the database at the path, made when missing; a temporary one is held in memory until it is closed. */
	public static DatabaseAccess openDatabase(boolean temporary, String path) throws Exception {
		if (temporary) {
			return new DatabaseConnection("jdbc:h2:mem:" + path + Options);
		}
		return new DatabaseConnection("jdbc:h2:file:" + new File(path).getAbsolutePath() + Options);
	}
}
