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

    void setString(String columnName, String tableName);

    void setRecord(String name, String nameColumn2, String valueColumn2, String tableName);

    void addColumn(String columnName, String tableName, DataType columnType);

    double getDouble(String columnName2, String tableName);

    Table_Abstract loadReceiverTable() throws Exception;

    Table_Abstract loadShotTable() throws Exception;

    ParameterTree getParameterTree(String tableName);

    void setParameterTree(String tableName, ParameterTree parameterTree);

    void writeTableRow(Table_Abstract table, int index) throws Exception;

    void setInt(String count, String tableName, int size) throws Exception;

    void setDouble(String count, String tableName, double size) throws Exception;

    void setBool(String verticalStacking, String tableName, boolean surfaceEntry) throws Exception;

    void addColumnIfMissing(String columnName, String tableName, DataType columnType) throws Exception;

    void ensureColumn(String columnName2, String descriptionColumnName, DataType columnType);

    void saveTable(Table_Abstract table) throws Exception;

    void dropTable(String tableName) throws Exception;

    boolean hasColumn(String columnName, String tableName) throws Exception;

    void removeColumn(String source, String masterTableName) throws Exception;

    boolean hasTable(String masterTableName) throws Exception;

    ArrayList<String> listTables() throws Exception;

    ArrayList<String> listColumns(String tableName) throws Exception;

    ArrayList<String> listValues(String columnName, String tableName) throws Exception;

    Table_Abstract queryTable(String tableName, String behaviorExpression, int index) throws Exception;

    Table_Abstract readTable(String tableName, ResultSet resultSet) throws Exception;

    void exportTable(Table_Abstract table, String tableName) throws Exception;

    void fillTable(Table_Abstract table, String tableName, ResultSet resultSet);

    int countRows(String tableName) throws Exception;

    void updateDouble(String columnName, String name, int columnIndex, double value) throws Exception;

    void updateInt(String columnName, String name, int rowIndex, int value) throws Exception;
}
