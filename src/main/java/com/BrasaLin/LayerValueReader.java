package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.Pecos;

/** The layer velocities and delay times of the shots and receivers as their tables hold them now (columns Vel and DT of each layer). */
public class LayerValueReader {

	/** The table's value in the column of that name at the row; 0 where the table lacks the column. */
	public float valueAt(Table_Abstract table, String columnName, int row) {
		int col = table.column_indexOfColumn(columnName);
		return col < 0 ? 0 : (float) table.getDouble(row, col);
	}

	public float velocityAt(Table_Abstract table, int row, int layer) {
		return valueAt(table, Pecos.getColNameVel(layer), row);
	}

	public float delayAt(Table_Abstract table, int row, int layer) {
		return valueAt(table, Pecos.getColNameDT(layer), row);
	}
}
