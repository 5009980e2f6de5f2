/*
 * Declares the database operations the application reaches through AppContext: open state, schema
 * changes on named tables and columns, single-value reads and writes, loading and saving whole
 * Table_Abstract tables, and raw SQL. ColumnCalculator, for one, calls exportTable once per
 * computed column after it has filled every row.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Data.Table_Abstract;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

public interface DatabaseAccess {
    void close();

    boolean isOpen();

    String getPath();

    Connection getConnection();

    void createIndex(String tableName, String columnName);

    void setRecord(String name, String nameColumn, String valueColumn, String tableName);

    void addColumn(String tableName, String columnName, DataType columnType);

    double getDouble(String name, String tableName);

    Table_Abstract loadReceiverTable() throws Exception;

    Table_Abstract loadShotTable() throws Exception;

    ParameterTree getParameterTree(String tableName);

    void setParameterTree(String tableName, ParameterTree parameterTree);

    void writeTableRow(Table_Abstract table, int index) throws Exception;

    void setInt(String name, String tableName, int value) throws Exception;

    void setDouble(String name, String tableName, double value) throws Exception;

    void setBool(String name, String tableName, boolean value) throws Exception;

    /**
     * Declares a checked exception, whereas ensureColumn below declares none, so callers of
     * ensureColumn need no try block.
     */
    void addColumnIfMissing(String columnName, String tableName, DataType columnType) throws Exception;

    void ensureColumn(String columnName, String tableName, DataType columnType);

    void saveTable(Table_Abstract table) throws Exception;

    void dropTable(String tableName) throws Exception;

    boolean hasColumn(String columnName, String tableName) throws Exception;

    void removeColumn(String tableName, String columnName) throws Exception;

    boolean hasTable(String tableName) throws Exception;

    ArrayList<String> listTables() throws Exception;

    ArrayList<String> listColumns(String tableName) throws Exception;

    ArrayList<String> listValues(String columnName, String tableName) throws Exception;

    Table_Abstract queryTable(String tableName, String sql, int maxRows) throws Exception;

    /**
     * Takes a ResultSet that has already been executed, unlike queryTable, which takes the SQL
     * text itself.
     */
    Table_Abstract readTable(String tableName, ResultSet resultSet) throws Exception;

    /**
     * columnName selects a single column of the table; ColumnCalculator passes each appended
     * column name in a separate call.
     */
    void exportTable(Table_Abstract table, String columnName) throws Exception;

    /**
     * Declares no checked exception, unlike readTable, so it cannot pass checked exceptions to its
     * caller.
     */
    void fillTable(Table_Abstract table, String tableName, ResultSet resultSet);

    int executeUpdate(String sql) throws Exception;

    void updateDouble(String columnName, String tableName, int rowIndex, double value) throws Exception;

    void updateInt(String columnName, String tableName, int rowIndex, int value) throws Exception;
}
