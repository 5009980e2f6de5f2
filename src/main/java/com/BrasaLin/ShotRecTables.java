/*
 * Declares indexed access to labelled tables, direct access to the shot and receiver tables, and
 * lookup and writing by table name, where the last two may throw.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;

import java.util.List;

public interface ShotRecTables
{
    int getCount();
    String getLabel(int index);
    Table_Abstract getTable(int index);    
    Table_Abstract getTableByIndex(int index);
    int indexOfTable(String tableName);
    
    Table_Abstract getShotTable();
    Table_Abstract getRecTable();
    
    int findTableIndex(String tableName) throws Exception;
    void writeTable(Table_Abstract table, String tableName, List<String> comments) throws Exception;
}
