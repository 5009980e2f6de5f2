/*
 * Runs the DatabaseAccess operations on one JDBC connection. Settings are written as Name/Value
 * text rows through putValue and read back by getDouble and getParameterTree. Whole tables are
 * copied in by fillTable and replaced by saveTable, while single rows and columns are written back
 * by matching table row index i to _ROWID_ i+1. Each method that writes commits before it returns.
 * Depending on the method, a failure is either thrown or handed to ExceptionMonitor.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Properties;

/**
 * DatabaseAccess through JDBC on the connection its subclass opens (without auto-commit: each write here is committed).
 * A table's rows match the database's rows in their order (_ROWID_). Settings are kept in tables of two text columns,
 * Name and Value. Names of tables and columns are quoted, values are bound as parameters.
 * addColumn, createIndex and removeColumn take the table first, as their callers pass it.
 */
public abstract class DatabaseConnectionBase implements DatabaseAccess {

	/**
	 * These are the column names of every settings table read by getDouble and getParameterTree
	 * and written by putValue.
	 */
	protected static final String NameColumn = "Name";
	protected static final String ValueColumn = "Value";

	protected String urlPrefix;
	protected String databaseName;
	protected String url;
	protected Connection connection;
	/**
	 * close clears this flag, and both close and isOpen read it before touching the connection.
	 */
	protected boolean connected;

	/**
	 * Pending work is committed before closing. connected is cleared even when commit or close
	 * throws, so a later close skips the connection.
	 */
	public void close() {
		try {
			if (connected) {
				connection.commit();
				connection.close();
			}
		}
		catch (SQLException e) {
			ExceptionMonitor.add(e);
		}
		connected = false;
	}

	public boolean isOpen() {
		try {
			// A connection closed elsewhere reads as not open, and a failure to ask also counts as
			// not open.
			return connected && !connection.isClosed();
		}
		catch (SQLException e) {
			return false;
		}
	}

	/** The name the database was opened with. */
	public String getPath() {
		return databaseName;
	}

	public Connection getConnection() {
		return connection;
	}

	/** Indexes the column of the table. */
	public void createIndex(String tableName, String columnName) {
		try {
			// The index is named table_column, so table Shot and column X give index Shot_X. IF
			// NOT EXISTS makes a repeated call do nothing.
			update("CREATE INDEX IF NOT EXISTS " + quote(tableName + "_" + columnName) + " ON " + quote(tableName) + "(" + quote(columnName) + ")");
		}
		catch (SQLException e) {
			ExceptionMonitor.add(e);
		}
	}

	/** Makes sure the table, of a key column and a value column of text, holds a record for the key name. */
	public void setRecord(String name, String nameColumn, String valueColumn, String tableName) {
		try {
			// The table is made on first use, so putValue can write to a settings table that does
			// not exist yet.
			update("CREATE TABLE IF NOT EXISTS " + quote(tableName) + "(" + quote(nameColumn) + " VARCHAR PRIMARY KEY, " + quote(valueColumn) + " VARCHAR)");
			// MERGE with only the key column inserts the name with a NULL value when it is absent,
			// and leaves an existing row's value as it is. For example, merging "Depth" twice
			// keeps one row.
			update("MERGE INTO " + quote(tableName) + "(" + quote(nameColumn) + ") KEY(" + quote(nameColumn) + ") VALUES(?)", name);
		}
		catch (SQLException e) {
			ExceptionMonitor.add(e);
		}
	}

	public void addColumn(String tableName, String columnName, DataType columnType) {
		try {
			// IF NOT EXISTS makes a repeated add do nothing, and the SQL type comes from sqlType.
			update("ALTER TABLE " + quote(tableName) + " ADD COLUMN IF NOT EXISTS " + quote(columnName) + " " + sqlType(columnType));
		}
		catch (SQLException e) {
			ExceptionMonitor.add(e);
		}
	}

	/** The setting's value, or NaN when the table holds none. */
	public double getDouble(String name, String tableName) {
		try (PreparedStatement statement = connection.prepareStatement("SELECT " + quote(ValueColumn) + " FROM " + quote(tableName) + " WHERE " + quote(NameColumn) + " = ?")) {
			statement.setString(1, name);
			ResultSet result = statement.executeQuery();
			// Values are stored as text and parsed here. A missing row or a NULL value gives NaN.
			// Text that is not a number also gives NaN, through the catch, and is reported.
			return result.next() && result.getString(1) != null ? Double.parseDouble(result.getString(1)) : Double.NaN;
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
			return Double.NaN;
		}
	}

	public Table_Abstract loadReceiverTable() throws Exception {
		// Rows are read in _ROWID_ order, and at most Pecos.MaxQueryRowCount of them.
		return queryTable(Ensemble.Table_Receiver, "SELECT * FROM " + quote(Ensemble.Table_Receiver) + " ORDER BY _ROWID_", Pecos.MaxQueryRowCount);
	}

	public Table_Abstract loadShotTable() throws Exception {
		return queryTable(Ensemble.Table_Shot, "SELECT * FROM " + quote(Ensemble.Table_Shot) + " ORDER BY _ROWID_", Pecos.MaxQueryRowCount);
	}

	/** The settings kept in the table; an empty tree when there is no such table. */
	public ParameterTree getParameterTree(String tableName) {
		ParameterTree tree = new ParameterTree();
		try {
			// A missing table gives an empty tree instead of a failed query.
			if (!hasTable(tableName)) {
				return tree;
			}
			Properties properties = new Properties();
			try (Statement statement = connection.createStatement()) {
				ResultSet result = statement.executeQuery("SELECT " + quote(NameColumn) + ", " + quote(ValueColumn) + " FROM " + quote(tableName));
				while (result.next()) {
					// A NULL value, as setRecord's merge leaves it, is stored as an empty string,
					// since Properties cannot hold a null value.
					properties.setProperty(result.getString(1), result.getString(2) == null ? "" : result.getString(2));
				}
			}
			tree.read(properties);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
		return tree;
	}

	/** Replaces the settings kept in the table by the tree's. */
	public void setParameterTree(String tableName, ParameterTree parameterTree) {
		try {
			Properties properties = parameterTree.properties();
			// The table is dropped and each setting is written again, so names no longer in the
			// tree disappear. Each putValue commits on its own.
			dropTable(tableName);
			for (String name : properties.stringPropertyNames()) {
				putValue(name, tableName, properties.getProperty(name));
			}
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	/** Writes the table's row to the database's row of the same index, appending it when the database has fewer rows. */
	public void writeTableRow(Table_Abstract table, int index) throws Exception {
		StringBuilder set = new StringBuilder();
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (int col = 0; col < table.column_count(); col++) {
			String separator = col == 0 ? "" : ", ";
			set.append(separator).append(quote(table.column_name(col))).append(" = ?");
			names.append(separator).append(quote(table.column_name(col)));
			marks.append(separator).append('?');
		}
		// The _ROWID_ parameter comes after the column values, at position column_count + 1, and
		// index i targets _ROWID_ i + 1.
		try (PreparedStatement statement = connection.prepareStatement("UPDATE " + quote(table.name()) + " SET " + set + " WHERE _ROWID_ = ?")) {
			bindRow(statement, table, index);
			statement.setLong(table.column_count() + 1, index + 1L);
			// When no row has that _ROWID_, the row is appended with INSERT. For example, index 10
			// on a table whose _ROWID_ values run 1 to 10 updates nothing and inserts.
			if (statement.executeUpdate() == 0) {
				try (PreparedStatement insert = connection.prepareStatement("INSERT INTO " + quote(table.name()) + "(" + names + ") VALUES(" + marks + ")")) {
					bindRow(insert, table, index);
					insert.executeUpdate();
				}
			}
		}
		connection.commit();
	}

	public void setInt(String name, String tableName, int value) throws Exception {
		putValue(name, tableName, Integer.toString(value));
	}

	public void setDouble(String name, String tableName, double value) throws Exception {
		putValue(name, tableName, Double.toString(value));
	}

	public void setBool(String name, String tableName, boolean value) throws Exception {
		putValue(name, tableName, Boolean.toString(value));
	}

	public void addColumnIfMissing(String columnName, String tableName, DataType columnType) throws Exception {
		// hasColumn compares names without case, so a column differing only in case counts as
		// present.
		if (!hasColumn(columnName, tableName)) {
			addColumn(tableName, columnName, columnType);
		}
	}

	/**
	 * This works like addColumnIfMissing, but failures are reported instead of thrown.
	 */
	public void ensureColumn(String columnName, String tableName, DataType columnType) {
		try {
			addColumnIfMissing(columnName, tableName, columnType);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	/** Replaces the database's table of that name by the table, its columns and its rows. */
	public void saveTable(Table_Abstract table) throws Exception {
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (int col = 0; col < table.column_count(); col++) {
			String separator = col == 0 ? "" : ", ";
			columns.append(separator).append(quote(table.column_name(col))).append(' ').append(sqlType(table.column_type(col)));
			marks.append(separator).append('?');
		}
		try (Statement statement = connection.createStatement()) {
			// Dropping first makes this a full replacement: the old table's columns and rows are
			// gone.
			statement.executeUpdate("DROP TABLE IF EXISTS " + quote(table.name()));
			statement.executeUpdate("CREATE TABLE " + quote(table.name()) + "(" + columns + ")");
		}
		// With no columns there are no values to bind, so the insert is skipped.
		if (table.column_count() > 0) {
			try (PreparedStatement insert = connection.prepareStatement("INSERT INTO " + quote(table.name()) + " VALUES(" + marks + ")")) {
				for (int row = 0; row < table.row_count(); row++) {
					bindRow(insert, table, row);
					// Rows are batched in table order and sent in one executeBatch.
					insert.addBatch();
				}
				insert.executeBatch();
			}
		}
		connection.commit();
	}

	public void dropTable(String tableName) throws Exception {
		update("DROP TABLE IF EXISTS " + quote(tableName));
	}

	public boolean hasColumn(String columnName, String tableName) throws Exception {
		// listColumns queries the table itself, so for a missing table this throws instead of
		// returning false.
		return contains(listColumns(tableName), columnName);
	}

	public void removeColumn(String tableName, String columnName) throws Exception {
		update("ALTER TABLE " + quote(tableName) + " DROP COLUMN IF EXISTS " + quote(columnName));
	}

	public boolean hasTable(String tableName) throws Exception {
		return contains(listTables(), tableName);
	}

	public ArrayList<String> listTables() throws Exception {
		ArrayList<String> names = new ArrayList<>();
		// Only base tables of the connection's current schema are listed; views are left out.
		ResultSet result = connection.getMetaData().getTables(null, connection.getSchema(), "%", new String[] {"TABLE"});
		while (result.next()) {
			names.add(result.getString("TABLE_NAME"));
		}
		return names;
	}

	public ArrayList<String> listColumns(String tableName) throws Exception {
		ArrayList<String> names = new ArrayList<>();
		try (Statement statement = connection.createStatement()) {
			// LIMIT 0 returns no rows, only the result's metadata, which holds the column names.
			ResultSetMetaData meta = statement.executeQuery("SELECT * FROM " + quote(tableName) + " LIMIT 0").getMetaData();
			for (int col = 1; col <= meta.getColumnCount(); col++) {
				names.add(meta.getColumnName(col));
			}
		}
		return names;
	}

	/** The column's distinct values, in order. */
	public ArrayList<String> listValues(String columnName, String tableName) throws Exception {
		ArrayList<String> values = new ArrayList<>();
		try (Statement statement = connection.createStatement()) {
			// NULLs are left out, ORDER BY 1 sorts on the selected column, and values come back as
			// text whatever the column type.
			ResultSet result = statement.executeQuery("SELECT DISTINCT " + quote(columnName) + " FROM " + quote(tableName)
					+ " WHERE " + quote(columnName) + " IS NOT NULL ORDER BY 1");
			while (result.next()) {
				values.add(result.getString(1));
			}
		}
		return values;
	}

	/** The rows of the query, at most maxRows of them, in a table of that name. */
	public Table_Abstract queryTable(String tableName, String sql, int maxRows) throws Exception {
		try (Statement statement = connection.createStatement()) {
			// The driver drops rows beyond maxRows without notice. In JDBC, 0 means no limit.
			statement.setMaxRows(maxRows);
			// The result is read in full before the try closes the statement, and closing the
			// statement also closes the ResultSet.
			return readTable(tableName, statement.executeQuery(sql));
		}
	}

	public Table_Abstract readTable(String tableName, ResultSet resultSet) throws Exception {
		Table_Abstract table = new Table_Memory();
		fillTable(table, tableName, resultSet);
		return table;
	}

	/** Writes the table's column to the database's table of the same name, adding the column there when it lacks it. */
	public void exportTable(Table_Abstract table, String columnName) throws Exception {
		int col = table.column_indexOfColumn(columnName);
		// The database column takes the table column's type when it is added.
		addColumnIfMissing(columnName, table.name(), table.column_type(col));
		try (PreparedStatement statement = connection.prepareStatement("UPDATE " + quote(table.name()) + " SET " + quote(columnName) + " = ? WHERE _ROWID_ = ?")) {
			for (int row = 0; row < table.row_count(); row++) {
				bind(statement, 1, table, row, col);
				// Row i sets _ROWID_ i + 1, so table rows with no matching database row change
				// nothing.
				statement.setLong(2, row + 1L);
				statement.addBatch();
			}
			statement.executeBatch();
		}
		connection.commit();
	}

	/** Names the table and appends the rows of the result to it, with the columns it lacks. */
	public void fillTable(Table_Abstract table, String tableName, ResultSet resultSet) {
		try {
			table.setName(tableName);
			ResultSetMetaData meta = resultSet.getMetaData();
			int[] columns = new int[meta.getColumnCount()];
			for (int i = 0; i < columns.length; i++) {
				String name = meta.getColumnLabel(i + 1);
				// A column already in the table is reused, matched by label. Otherwise one is
				// appended with the type from dataType, so filling the same table twice adds rows,
				// not columns.
				columns[i] = table.column_exists(name) ? table.column_indexOfColumn(name) : table.column_append(name, dataType(meta.getColumnType(i + 1)));
			}
			while (resultSet.next()) {
				int row = table.row_increment();
				for (int i = 0; i < columns.length; i++) {
					// Text columns are read as strings. Every other column goes through getDouble,
					// which gives 0 for SQL NULL, so wasNull turns that case into NaN.
					if (table.column_type(columns[i]) == DataType.Text) {
						table.putString(row, columns[i], resultSet.getString(i + 1));
					}
					else {
						double value = resultSet.getDouble(i + 1);
						table.putDouble(row, columns[i], resultSet.wasNull() ? Double.NaN : value);
					}
				}
			}
		}
		catch (SQLException e) {
			// A read error stops the filling; rows read before it stay in the table.
			ExceptionMonitor.add(e);
		}
	}

	/** Runs a statement that changes rows, and returns how many it changed. */
	public int executeUpdate(String sql) throws Exception {
		try (Statement statement = connection.createStatement()) {
			int count = statement.executeUpdate(sql);
			connection.commit();
			return count;
		}
	}

	public void updateDouble(String columnName, String tableName, int rowIndex, double value) throws Exception {
		// rowIndex counts from 0, so index 0 updates _ROWID_ 1.
		update("UPDATE " + quote(tableName) + " SET " + quote(columnName) + " = ? WHERE _ROWID_ = ?", value, rowIndex + 1L);
	}

	public void updateInt(String columnName, String tableName, int rowIndex, int value) throws Exception {
		update("UPDATE " + quote(tableName) + " SET " + quote(columnName) + " = ? WHERE _ROWID_ = ?", value, rowIndex + 1L);
	}

	protected void putValue(String name, String tableName, String value) throws SQLException {
		// setRecord first makes the table and the name's row, so the UPDATE has a row to set.
		setRecord(name, NameColumn, ValueColumn, tableName);
		update("UPDATE " + quote(tableName) + " SET " + quote(ValueColumn) + " = ? WHERE " + quote(NameColumn) + " = ?", value, name);
	}

	// runs a statement with its values bound, and commits it
	protected void update(String sql, Object... values) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				// setObject lets the driver choose the SQL type from each Java value, such as a
				// Long for a row id.
				statement.setObject(i + 1, values[i]);
			}
			statement.executeUpdate();
		}
		connection.commit();
	}

	protected static void bindRow(PreparedStatement statement, Table_Abstract table, int row) throws SQLException {
		for (int col = 0; col < table.column_count(); col++) {
			bind(statement, col + 1, table, row, col);
		}
	}

	// a cell without a value is written as NULL
	protected static void bind(PreparedStatement statement, int index, Table_Abstract table, int row, int col) throws SQLException {
		// Text is bound as it is, even when null. A numeric cell for which canConvertToDouble is
		// false is bound as SQL NULL, which fillTable reads back as NaN.
		if (table.column_type(col) == DataType.Text) {
			statement.setString(index, table.getString(row, col));
		}
		else if (table.canConvertToDouble(row, col)) {
			statement.setDouble(index, table.getDouble(row, col));
		}
		else {
			statement.setNull(index, Types.DOUBLE);
		}
	}

	protected static String quote(String name) {
		// The name is wrapped in double quotes and each quote inside is doubled, so a"b becomes
		// "a""b". Quoted identifiers keep their case.
		return '"' + name.replace("\"", "\"\"") + '"';
	}

	/**
	 * Types without a case here, Float among them, map to REAL.
	 */
	protected static String sqlType(DataType type) {
		switch (type) {
			case Short:
				return "SMALLINT";
			case Int:
				return "INTEGER";
			case Double:
				return "DOUBLE PRECISION";
			case Text:
				return "VARCHAR";
			default:
				return "REAL";
		}
	}

	/**
	 * REAL reads back as Float, so a Float column written through sqlType's default case returns
	 * as Float. Any type not listed, dates included, is read as Text.
	 */
	protected static DataType dataType(int sqlType) {
		switch (sqlType) {
			case Types.TINYINT:
			case Types.SMALLINT:
				return DataType.Short;
			case Types.INTEGER:
			case Types.BIGINT:
				return DataType.Int;
			case Types.REAL:
				return DataType.Float;
			case Types.FLOAT:
			case Types.DOUBLE:
			case Types.NUMERIC:
			case Types.DECIMAL:
				return DataType.Double;
			default:
				return DataType.Text;
		}
	}

	protected static boolean contains(ArrayList<String> names, String name) {
		for (String n : names) {
			// Names match without case, as the database's identifiers do.
			if (n.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
}
