/*
 * Plain holder for one column's position, name and data type, tied to the ColumnModel that created
 * it.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;

public class ColumnInfo {
    public int index;
    public String name;
    public DataType dataType;
    final ColumnModel owner;

    protected ColumnInfo(ColumnModel owner) {
        this.owner = owner;
    }
}
