package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.Pecos;

/** The refraction layers of the open project: layer 0 at the surface, then each layer whose velocity the shot table holds. */
public class LayerModel {

	/** The number of layers below the surface layer: the velocity columns 1, 2, … that the shot table has. */
	public int layerCount() {
		Table_Abstract shots = AppContext.getInstance().shotTable();
		int count = 0;
		while (shots.column_exists(Pecos.getColNameVel(count + 1))) {
			count++;
		}
		return count;
	}
}
