package com.BrasaLin;

import java.util.function.Consumer;

/** Prints each database name that the server still holds after a DatabaseExportMenu dropped one. */
public class DatabaseNameHandler implements Consumer<String> {

	final DatabaseExportMenu owner;

	public DatabaseNameHandler(DatabaseExportMenu owner) {
		this.owner = owner;
	}

	@Override
	public void accept(String name) {
		System.out.println(name);
	}
}
