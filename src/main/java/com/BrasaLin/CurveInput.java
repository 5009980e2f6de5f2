package com.BrasaLin;

import com.SoldeBex.Data.History;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Map.HashMap_Integers;
import com.SoldeBex.Shared.Pecos;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The project's model of a trace's first-break time (ms) as the delay time of its shot, plus that of its receiver,
 * plus its offset times the slowness (ms a unit of distance) of the grid bin of its midpoint. An optimiser fits it:
 * each worker sums the misfits of its traces on a copy of the model (beginIteration, addMisfit); merged into the model,
 * update() moves each delay and bin by a third of their mean misfit, damped by the weight (percent). The records keep,
 * per shot and receiver ID, the delay (value, primary) and the mean misfit (secondary) of the last fit.
 */
public class CurveInput {
	public HashMap_Integers<RowRecord> sourceRecords = new HashMap_Integers<>();
	public HashMap_Integers<RowRecord> receiverRecords = new HashMap_Integers<>();
	public float weight = 100;

	// the delay of each shot and receiver row, and the slowness of each bin
	public float[] sourceTerms = new float[0], receiverTerms = new float[0];
	protected BinGeometry m_grid;
	protected double[][] m_sourceXY, m_receiverXY;
	protected double[] m_sourceSums, m_receiverSums;
	protected int[] m_sourceCounts, m_receiverCounts;
	protected double[][] m_binSums;
	protected int[][] m_binCounts;
	protected HashMap<String, ArrayList<double[]>> m_columns = new HashMap<>();

	public History getHistory() {
		return AppContext.getProject().getHistory();
	}

	/** Values in the shot table changed: the records of the last fit no longer hold. */
	public void shotsChanged() {
		sourceRecords.clear();
	}

	public void receiversChanged() {
		receiverRecords.clear();
	}

	/** The slowness grid; made over the project's shots and receivers, each bin 1 / 2000, when there is none. */
	public BinGeometry getGrid() throws Exception {
		if (m_grid == null) {
			m_grid = AppContext.getInstance().binGeometry();
			for (float[] column : m_grid.getValues())
				java.util.Arrays.fill(column, 1f / 2000);
		}
		return m_grid;
	}

	/** Reads the positions of the shots and receivers again, and clears the sums; new delays start at 0. */
	public void beginIteration() throws Exception {
		AppContext context = AppContext.getInstance();
		m_sourceXY = positions(context.shotTable());
		m_receiverXY = positions(context.receiverTable());
		sourceTerms = java.util.Arrays.copyOf(sourceTerms, m_sourceXY.length);
		receiverTerms = java.util.Arrays.copyOf(receiverTerms, m_receiverXY.length);
		m_sourceSums = new double[sourceTerms.length];
		m_receiverSums = new double[receiverTerms.length];
		m_sourceCounts = new int[sourceTerms.length];
		m_receiverCounts = new int[receiverTerms.length];
		m_binSums = new double[getGrid().numInline()][getGrid().numCrossline()];
		m_binCounts = new int[m_binSums.length][m_binSums[0].length];
	}

	protected static double[][] positions(Table_Abstract table) {
		int x = table.column_indexOfColumn(Tools_Ensemble.Header_X), y = table.column_indexOfColumn(Tools_Ensemble.Header_Y);
		double[][] xy = new double[table.row_count()][];
		for (int row = 0; row < xy.length; row++)
			xy[row] = new double[] {table.getDouble(row, x), table.getDouble(row, y)};
		return xy;
	}

	// the indices in the grid's values of the bin that holds the point, or null outside it
	protected int[] bin(double x, double y) {
		m_grid.setWorldLocation(x, y);
		int i = m_grid.Inline - m_grid.inlineMin(), j = m_grid.Crossline - m_grid.crosslineMin();
		return i >= 0 && j >= 0 && i < m_grid.numInline() && j < m_grid.numCrossline() ? new int[] {i, j} : null;
	}

	/** Adds the misfit (observed less modelled time) of a trace to the sums, and returns it. */
	public float addMisfit(float time, int sourceRow, int receiverRow) {
		double[] s = m_sourceXY[sourceRow], r = m_receiverXY[receiverRow];
		double offset = Math.hypot(s[0] - r[0], s[1] - r[1]);
		int[] bin = bin((s[0] + r[0]) / 2, (s[1] + r[1]) / 2);
		float slowness = bin == null ? 0 : m_grid.getValues()[bin[0]][bin[1]];
		float misfit = (float) (time - sourceTerms[sourceRow] - receiverTerms[receiverRow] - offset * slowness);
		m_sourceSums[sourceRow] += misfit;
		m_sourceCounts[sourceRow]++;
		m_receiverSums[receiverRow] += misfit;
		m_receiverCounts[receiverRow]++;
		if (bin != null && offset > 0) {
			m_binSums[bin[0]][bin[1]] += misfit / offset;
			m_binCounts[bin[0]][bin[1]]++;
		}
		return misfit;
	}

	/** Takes the other model's delays, slowness and weight; the sums are its own. */
	public void copyFrom(CurveInput model) throws Exception {
		sourceTerms = model.sourceTerms.clone();
		receiverTerms = model.receiverTerms.clone();
		m_grid = model.getGrid();
		m_grid = new BinGeometry(m_grid.m_conversion, m_grid.inlineMin(), m_grid.inlineMax(), m_grid.crosslineMin(), m_grid.crosslineMax());
		for (int i = 0; i < m_grid.numInline(); i++)
			m_grid.getValues()[i] = model.getGrid().getValues()[i].clone();
		weight = model.weight;
	}

	/** Adds this model's sums to the other's. */
	public void mergeInto(CurveInput model) {
		for (int i = 0; i < m_sourceSums.length; i++) {
			model.m_sourceSums[i] += m_sourceSums[i];
			model.m_sourceCounts[i] += m_sourceCounts[i];
		}
		for (int i = 0; i < m_receiverSums.length; i++) {
			model.m_receiverSums[i] += m_receiverSums[i];
			model.m_receiverCounts[i] += m_receiverCounts[i];
		}
		for (int i = 0; i < m_binSums.length; i++)
			for (int j = 0; j < m_binSums[i].length; j++) {
				model.m_binSums[i][j] += m_binSums[i][j];
				model.m_binCounts[i][j] += m_binCounts[i][j];
			}
	}

	/** Moves each delay and bin by a third of its mean misfit, damped by the weight, and clears the sums. */
	public void update() {
		float share = weight / 100 / 3;
		for (int i = 0; m_sourceSums != null && i < m_sourceSums.length; i++)
			sourceTerms[i] += m_sourceCounts[i] == 0 ? 0 : share * m_sourceSums[i] / m_sourceCounts[i];
		for (int i = 0; m_receiverSums != null && i < m_receiverSums.length; i++)
			receiverTerms[i] += m_receiverCounts[i] == 0 ? 0 : share * m_receiverSums[i] / m_receiverCounts[i];
		for (int i = 0; m_binSums != null && i < m_binSums.length; i++)
			for (int j = 0; j < m_binSums[i].length; j++)
				m_grid.getValues()[i][j] += m_binCounts[i][j] == 0 ? 0 : share * m_binSums[i][j] / m_binCounts[i][j];
		finish();
	}

	/** Clears the sums. */
	public void finish() {
		for (double[] sums : new double[][] {m_sourceSums, m_receiverSums})
			if (sums != null)
				java.util.Arrays.fill(sums, 0);
		for (int[] counts : new int[][] {m_sourceCounts, m_receiverCounts})
			if (counts != null)
				java.util.Arrays.fill(counts, 0);
		for (int i = 0; m_binSums != null && i < m_binSums.length; i++) {
			java.util.Arrays.fill(m_binSums[i], 0);
			java.util.Arrays.fill(m_binCounts[i], 0);
		}
	}

	/** Multiplies the slowness of every bin. */
	public void scale(float factor) throws Exception {
		for (float[] column : getGrid().getValues())
			for (int j = 0; j < column.length; j++)
				column[j] *= factor;
	}

	/**
	 * Smooths the slowness, steps times: each bin moves by the blend towards the mean of the bins around it, held
	 * within shrink and grow times its value; the mode, iterations and limit leave it as it is.
	 */
	public void refine(int steps, int mode, float grow, float shrink, float blend, int iterationCount, int iteration, float limit) throws Exception {
		float[][] v = getGrid().getValues();
		for (int step = 0; step < steps; step++) {
			float[][] next = new float[v.length][];
			for (int i = 0; i < v.length; i++) {
				next[i] = v[i].clone();
				for (int j = 0; j < v[i].length; j++) {
					double sum = 0;
					int n = 0;
					for (int a = Math.max(0, i - 1); a <= Math.min(v.length - 1, i + 1); a++)
						for (int b = Math.max(0, j - 1); b <= Math.min(v[i].length - 1, j + 1); b++, n++)
							sum += v[a][b];
					float moved = (float) (v[i][j] + blend * (sum / n - v[i][j]));
					next[i][j] = Math.max(shrink * v[i][j], Math.min(grow * v[i][j], moved));
				}
			}
			System.arraycopy(next, 0, v, 0, v.length);
		}
	}

	/** Sets the slowness of each bin from the grid's values. */
	public void rebuild(BinGeometry grid) throws Exception {
		for (int i = 0; i < getGrid().numInline(); i++)
			m_grid.getValues()[i] = grid.getValues()[i].clone();
	}

	/** Keeps, under the name, the X, Y and value of each row of the table. */
	public void loadColumn(String name, Table_Abstract table, String xColumn, String yColumn, String valueColumn) {
		ArrayList<double[]> points = new ArrayList<>();
		int x = table.column_indexOfColumn(xColumn), y = table.column_indexOfColumn(yColumn), value = table.column_indexOfColumn(valueColumn);
		for (int row = 0; row < table.row_count(); row++)
			points.add(new double[] {table.getDouble(row, x), table.getDouble(row, y), table.getDouble(row, value)});
		m_columns.put(name, points);
	}

	/** Sets the slowness of the bin of each point kept under the name, moved by the percent of the weight kept under the other. */
	public void applyColumn(String name, String weightName) throws Exception {
		ArrayList<double[]> points = m_columns.get(name), weights = m_columns.get(weightName);
		for (int p = 0; p < points.size(); p++) {
			getGrid();
			int[] bin = bin(points.get(p)[0], points.get(p)[1]);
			if (bin != null)
				m_grid.getValues()[bin[0]][bin[1]] += (float) (weights.get(p)[2] / 100 * (points.get(p)[2] - m_grid.getValues()[bin[0]][bin[1]]));
		}
	}

	/** Saves the slowness grid in the project's folder. */
	public void finalizeResult() throws Exception {
		getGrid().save(AppContext.getInstance().projectPath() + "Slowness.txt");
	}

	// the volume below the slowness grid: its cells a bin wide and as high, from the highest surface elevation down
	protected double[][][] m_volume;
	protected double m_top;
	public double currentX, currentY, currentElevation;

	/** The width and height of the cells of the volume: the grid's inline bin size. */
	public double getSpacing() throws Exception {
		return getGrid().inlineBinSize();
	}

	public int getNumX() throws Exception {
		return getValues().length;
	}

	public int getNumY() throws Exception {
		return getValues()[0].length;
	}

	public int getNumZ() throws Exception {
		return getValues()[0][0].length;
	}

	/** The values of the cells, [inline][crossline][depth]: made to reach from the highest to the lowest layer elevation (columns Elev) of the shots and receivers. */
	public double[][][] getValues() throws Exception {
		if (m_volume == null) {
			AppContext context = AppContext.getInstance();
			double top = -Double.MAX_VALUE, bottom = Double.MAX_VALUE;
			for (Table_Abstract table : new Table_Abstract[] {context.shotTable(), context.receiverTable()})
				for (int layer = 0, col; layer <= Ensemble.MaxPassCount; layer++)
					for (int row = 0; (col = table.column_indexOfColumn(Pecos.getColNameElev(layer))) >= 0 && row < table.row_count(); row++) {
						top = Math.max(top, table.getDouble(row, col));
						bottom = Math.min(bottom, table.getDouble(row, col));
					}
			m_top = top < bottom ? 0 : top;
			int depth = top < bottom ? 1 : 1 + (int) Math.ceil((top - bottom) / getSpacing());
			m_volume = new double[getGrid().numInline()][getGrid().numCrossline()][depth];
		}
		return m_volume;
	}

	/** Sets currentX, currentY and currentElevation to the centre of the cell. */
	public void setPosition(int i, int j, int k) throws Exception {
		currentX = getGrid().getWorldX(m_grid.inlineMin() + i, m_grid.crosslineMin() + j);
		currentY = m_grid.getWorldY(m_grid.inlineMin() + i, m_grid.crosslineMin() + j);
		currentElevation = m_top - k * getSpacing();
	}
}
