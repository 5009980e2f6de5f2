package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Map.HashMap_Integer;
import com.SoldeBex.Shared.Pecos;

/**
 * The shots or the receivers as the refraction inversions model them: each station's position and, for each layer, its
 * velocity and delay time (values, ms), with the residual delay and the sums that a pass over the rays gathers. A pass
 * ends in finishPass(), which moves each station's layer velocity and delay by what its rays say; commit() writes the
 * velocities and delays back to the station table (columns Vel and DT of each layer) and the database.
 */
public class PointSet {
	public final Table_Abstract table;
	public final int lineCount;
	public double nominalSpacing;
	public boolean applyStatic, applyResidual;
	public boolean valid, solved, updated, initialModel;

	public HashMap_Integer indexMap;
	public double[] x, y;
	public boolean[] excluded;

	// [station][layer]
	public float[][] values, velocity, staticCorrection, delay;
	public float[][] amountSum, offsetAmountSum, offsetSquareSum, offsetSum, weightSum, errorSum, velocitySum;
	public int[][] hitCount;

	/** The stations of the table, keyed by the ID in the column of that index, with lineCount layers below the top one. */
	public PointSet(Table_Abstract table, int idColumn, int lineCount) {
		this.table = table;
		this.lineCount = lineCount;
		int n = table.row_count();
		indexMap = new HashMap_Integer();
		x = new double[n];
		y = new double[n];
		excluded = new boolean[n];
		int xCol = table.column_indexOfColumn(Tools_Ensemble.Header_X), yCol = table.column_indexOfColumn(Tools_Ensemble.Header_Y);
		for (int i = 0; i < n; i++) {
			indexMap.put(table.getInt(i, idColumn), i);
			x[i] = xCol < 0 ? 0 : table.getDouble(i, xCol);
			y[i] = yCol < 0 ? 0 : table.getDouble(i, yCol);
		}
		values = new float[n][lineCount + 1];
		velocity = new float[n][lineCount + 1];
		staticCorrection = new float[n][lineCount + 1];
		delay = new float[n][lineCount + 1];
		LayerValueReader model = new LayerValueReader();
		setVelocityModel(model);
		setReferenceModel(model);
		reset(false);
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/** Takes each station's layer velocities from the model. */
	public void setVelocityModel(LayerValueReader model) {
		for (int i = 0; i < x.length; i++)
			for (int l = 0; l <= lineCount; l++)
				velocity[i][l] = model.velocityAt(table, i, l);
	}

	/** Takes each station's layer delay times from the model. */
	public void setReferenceModel(LayerValueReader model) {
		for (int i = 0; i < x.length; i++)
			for (int l = 0; l <= lineCount; l++)
				values[i][l] = model.delayAt(table, i, l);
	}

	public float velocityAt(int layer, int index) {
		return velocity[index][layer];
	}

	/** The station's delay time (ms) through the layers above the refractor of the layer. */
	public float layerThickness(int layer, int index, float time, boolean taper, boolean skipEdges) {
		return values[index][layer];
	}

	/** The mean delay time of the stations for the layer. */
	public double valueAt(int layer) {
		double sum = 0;
		for (float[] v : values)
			sum += v[layer];
		return values.length == 0 ? 0 : sum / values.length;
	}

	public void shiftBy(int layer, double amount) {
		for (float[] v : values)
			v[layer] += amount;
	}

	/** Clears the sums of a pass. */
	public void reset(boolean keepResiduals) {
		int n = x.length, m = lineCount + 1;
		amountSum = new float[n][m];
		offsetAmountSum = new float[n][m];
		offsetSquareSum = new float[n][m];
		offsetSum = new float[n][m];
		weightSum = new float[n][m];
		errorSum = new float[n][m];
		velocitySum = new float[n][m];
		hitCount = new int[n][m];
		if (!keepResiduals)
			delay = new float[n][m];
	}

	/** Reads the velocities and delay times from the table again when it was changed. */
	public void rebuild(boolean modified, boolean keepResiduals) {
		if (modified) {
			setVelocityModel(new LayerValueReader());
			setReferenceModel(new LayerValueReader());
		}
		reset(keepResiduals);
	}

	/**
	 * Ends a pass. Where the rays summed velocities, the layer velocity becomes their weighted mean; where they summed
	 * misfits (s) against offset, the weighted line through them moves the slowness by its slope and the residual delay
	 * by half its intercept (the other half is the station's at the other end of the rays).
	 */
	public void finishPass() {
		for (int i = 0; i < x.length; i++)
			for (int l = 0; l <= lineCount; l++) {
				double w = weightSum[i][l];
				if (w <= 0)
					continue;
				if (velocitySum[i][l] != 0) {
					velocity[i][l] = (float) (velocitySum[i][l] / w);
					continue;
				}
				double d = w * offsetSquareSum[i][l] - offsetSum[i][l] * offsetSum[i][l];
				double slope = d > 0 ? (w * offsetAmountSum[i][l] - offsetSum[i][l] * amountSum[i][l]) / d : 0;
				double intercept = (amountSum[i][l] - slope * offsetSum[i][l]) / w;
				if (velocity[i][l] > 0 && 1 / velocity[i][l] - slope > 0)
					velocity[i][l] = (float) (1 / (1 / velocity[i][l] - slope));
				delay[i][l] -= (float) (500 * intercept);
			}
	}

	/** Adds the layer velocity of each station that rays reached to the grid, weighted by their count. */
	public void loadLayer(BinGeometry grid, int layer) {
		for (int i = 0; i < x.length; i++)
			if (hitCount[i][layer] > 0)
				grid.accumulate(x[i], y[i], velocity[i][layer], hitCount[i][layer]);
	}

	/** Takes each station's layer velocity from the grid, where the grid has one. */
	public void storeLayer(BinGeometry grid, int layer) {
		for (int i = 0; i < x.length; i++) {
			float v = grid.evaluate(x[i], y[i]);
			if (v > 0)
				velocity[i][layer] = v;
		}
	}

	/** Writes the layer velocities and delay times (with the residual delays) to the table and the database; clears the sums. */
	public void commit() throws Exception {
		DatabaseAccess database = AppContext.getInstance().getDatabaseAccess();
		for (int l = 1; l <= lineCount; l++) {
			String vel = Pecos.getColNameVel(l), dt = Pecos.getColNameDT(l);
			int velCol = table.column_exists(vel) ? table.column_indexOfColumn(vel) : table.column_append(vel, DataType.Double);
			int dtCol = table.column_exists(dt) ? table.column_indexOfColumn(dt) : table.column_append(dt, DataType.Double);
			for (int i = 0; i < x.length; i++) {
				values[i][l] += delay[i][l];
				table.putDouble(i, velCol, velocity[i][l]);
				table.putDouble(i, dtCol, values[i][l]);
			}
			database.exportTable(table, vel);
			database.exportTable(table, dt);
		}
		reset(false);
	}
}
