package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Math.Grid3D_Conversion;
import com.SoldeBex.Shared.Range_Double;

import java.awt.Color;
import java.awt.Polygon;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The survey's bin grid: the inline and crossline bins of a grid conversion from the first to the last line of its
 * extent, with one value a bin, kept in getValues() from the first lines. Scattered samples are gridded onto it: each
 * sample adds to the bin that holds it; finishing averages each bin's samples, fills the empty bins from the filled bins
 * around them, then smooths the grid as many times as its smoothing mode says, each time moving each bin towards the
 * mean of its neighbours by the damping (percent). The grid is read at any point by bilinear interpolation between the
 * bin centres. On a chart it draws its bins in colours from blue (lowest value) to red (highest); while all hold one
 * value, their outlines.
 */
public class BinGeometry implements GraphLayer {

	// read only, by the gridding classes
	public static int flowFlag;

	/** The bin of the last setWorldLocation. */
	public int Inline;
	public int Crossline;

	protected Grid3D_Conversion m_conversion;
	protected int m_inlineMin, m_inlineMax, m_crosslineMin, m_crosslineMax;
	protected float[][] m_values;
	protected double[][] m_sums;
	protected double[][] m_weights;
	protected boolean m_pending;
	protected int m_smoothMode = 1;
	protected float m_damping = 100;
	protected int m_smoothingRange = 1;

	/** The bins of the conversion that hold the project's shots and receivers. */
	public BinGeometry(Grid3D_Conversion conversion) throws Exception {
		m_conversion = conversion;
		Range_Double inlines = new Range_Double();
		Range_Double crosslines = new Range_Double();
		AppContext context = AppContext.getInstance();
		for (Table_Abstract table : context.hasProject() ? new Table_Abstract[] {context.shotTable(), context.receiverTable()} : new Table_Abstract[0]) {
			int x = table.column_indexOfColumn(Tools_Ensemble.Header_X);
			int y = table.column_indexOfColumn(Tools_Ensemble.Header_Y);
			for (int row = 0; x >= 0 && y >= 0 && row < table.row_count(); row++) {
				conversion.setWorldLocation(table.getDouble(row, x), table.getDouble(row, y));
				inlines.expandRange(conversion.Inline);
				crosslines.expandRange(conversion.Crossline);
			}
		}
		inlines.expandRange(inlines.rangeValid() ? inlines.rangeMin() : 0);
		crosslines.expandRange(crosslines.rangeValid() ? crosslines.rangeMin() : 0);
		setExtent((int) inlines.rangeMin(), (int) inlines.rangeMax(), (int) crosslines.rangeMin(), (int) crosslines.rangeMax());
	}

	public BinGeometry(Grid3D_Conversion conversion, int inlineMin, int inlineMax, int crosslineMin, int crosslineMax) {
		m_conversion = conversion;
		setExtent(inlineMin, inlineMax, crosslineMin, crosslineMax);
	}

	/** Sets the first and last lines, the values and samples cleared. */
	public void setExtent(int inlineMin, int inlineMax, int crosslineMin, int crosslineMax) {
		m_inlineMin = inlineMin;
		m_inlineMax = inlineMax;
		m_crosslineMin = crosslineMin;
		m_crosslineMax = crosslineMax;
		m_values = new float[numInline()][numCrossline()];
		clear();
	}

	public int inlineMin() {
		return m_inlineMin;
	}

	public int inlineMax() {
		return m_inlineMax;
	}

	public int crosslineMin() {
		return m_crosslineMin;
	}

	public int crosslineMax() {
		return m_crosslineMax;
	}

	public int numInline() {
		return m_inlineMax - m_inlineMin + 1;
	}

	public int numCrossline() {
		return m_crosslineMax - m_crosslineMin + 1;
	}

	public double inlineBinSize() {
		return m_conversion.inlineBinSize();
	}

	public double crosslineBinSize() {
		return m_conversion.crosslineBinSize();
	}

	/** The values, [inline - inlineMin][crossline - crosslineMin]; written through. */
	public float[][] getValues() {
		return m_values;
	}

	/** The world X of the centre of the bin of those line numbers. */
	public double getWorldX(int inline, int crossline) {
		return m_conversion.getWorldX(inline, crossline);
	}

	public double getWorldY(int inline, int crossline) {
		return m_conversion.getWorldY(inline, crossline);
	}

	/** The world X of the centre of the bin of those indices, counted from the first lines. */
	public double getX(int inlineIndex, int crosslineIndex) {
		return getWorldX(inlineIndex + m_inlineMin, crosslineIndex + m_crosslineMin);
	}

	public double getY(int inlineIndex, int crosslineIndex) {
		return getWorldY(inlineIndex + m_inlineMin, crosslineIndex + m_crosslineMin);
	}

	/** Sets Inline and Crossline to the bin that holds the point, inside the extent or not. */
	public void setWorldLocation(double x, double y) {
		m_conversion.setWorldLocation(x, y);
		Inline = m_conversion.Inline;
		Crossline = m_conversion.Crossline;
	}

	/** Writes a line a bin: inline, crossline, the world X and Y of its centre, and its value. */
	public void save(String path) throws IOException {
		try (PrintWriter out = new PrintWriter(path)) {
			for (int il = m_inlineMin; il <= m_inlineMax; il++) {
				for (int xl = m_crosslineMin; xl <= m_crosslineMax; xl++) {
					out.println(il + " " + xl + " " + getWorldX(il, xl) + " " + getWorldY(il, xl) + " " + m_values[il - m_inlineMin][xl - m_crosslineMin]);
				}
			}
		}
	}

	/** Clears the samples and the values. */
	public void clear() {
		m_sums = new double[numInline()][numCrossline()];
		m_weights = new double[numInline()][numCrossline()];
		for (float[] column : m_values) {
			java.util.Arrays.fill(column, 0);
		}
		m_pending = false;
	}

	/** Clears, and sets the smoothing back to one pass of full damping over one bin. */
	public void reset() {
		clear();
		m_smoothMode = 1;
		m_damping = 100;
		m_smoothingRange = 1;
	}

	/** The number of smoothing passes. */
	public void setSmoothMode(int mode) {
		m_smoothMode = mode;
	}

	/** How far, in percent, a smoothing pass moves a bin towards the mean of its neighbours. */
	public void setDamping(float damping) {
		m_damping = damping;
	}

	/** How many bins around a bin the smoothing reaches. */
	public void setSmoothingRange(int range) {
		m_smoothingRange = range;
	}

	/** Adds a sample of that weight (a weight under one counts as one) to the bin that holds the point; none outside. */
	public void accumulate(double x, double y, float value, float weight) {
		setWorldLocation(x, y);
		int i = Inline - m_inlineMin;
		int j = Crossline - m_crosslineMin;
		if (i >= 0 && j >= 0 && i < numInline() && j < numCrossline()) {
			float w = Math.max(weight, 1);
			m_sums[i][j] += w * value;
			m_weights[i][j] += w;
			m_pending = true;
		}
	}

	/**
	 * Makes the values from the samples: each bin with samples takes their weighted mean; then, pass after pass, each
	 * empty bin next to filled bins takes their inverse-distance mean, until all are filled or the passes are done; then
	 * the smoothing, over the bins within the smoothing range.
	 */
	public void finish(int passes) {
		int ni = numInline();
		int nj = numCrossline();
		boolean[][] filled = new boolean[ni][nj];
		for (int i = 0; i < ni; i++) {
			for (int j = 0; j < nj; j++) {
				filled[i][j] = m_weights[i][j] > 0;
				m_values[i][j] = filled[i][j] ? (float) (m_sums[i][j] / m_weights[i][j]) : 0;
			}
		}
		boolean empty = true;
		for (int pass = 0; pass < passes && empty; pass++) {
			boolean[][] next = new boolean[ni][nj];
			empty = false;
			for (int i = 0; i < ni; i++) {
				for (int j = 0; j < nj; j++) {
					next[i][j] = filled[i][j];
					double sum = 0, weight = 0;
					for (int a = Math.max(0, i - 1); !filled[i][j] && a <= Math.min(ni - 1, i + 1); a++) {
						for (int b = Math.max(0, j - 1); b <= Math.min(nj - 1, j + 1); b++) {
							double w = filled[a][b] ? 1.0 / ((a - i) * (a - i) + (b - j) * (b - j)) : 0;
							sum += w * m_values[a][b];
							weight += w;
						}
					}
					if (weight > 0) {
						m_values[i][j] = (float) (sum / weight);
						next[i][j] = true;
					}
					empty |= !next[i][j];
				}
			}
			filled = next;
		}
		int r = Math.max(1, m_smoothingRange);
		for (int pass = 0; pass < m_smoothMode; pass++) {
			// the sums of the values from the first bin to each bin, for the mean over any block of bins
			double[][] total = new double[ni + 1][nj + 1];
			for (int i = 0; i < ni; i++) {
				for (int j = 0; j < nj; j++) {
					total[i + 1][j + 1] = m_values[i][j] + total[i][j + 1] + total[i + 1][j] - total[i][j];
				}
			}
			for (int i = 0; i < ni; i++) {
				for (int j = 0; j < nj; j++) {
					int i0 = Math.max(0, i - r), i1 = Math.min(ni, i + r + 1), j0 = Math.max(0, j - r), j1 = Math.min(nj, j + r + 1);
					double mean = (total[i1][j1] - total[i0][j1] - total[i1][j0] + total[i0][j0]) / ((i1 - i0) * (j1 - j0));
					m_values[i][j] += m_damping / 100 * (mean - m_values[i][j]);
				}
			}
		}
		m_pending = false;
	}

	/** The grid at the point, bilinear between the bin centres, held at the edge bins; the samples finished first. */
	public float evaluate(double x, double y) {
		if (m_pending) {
			finish(Math.max(numInline(), numCrossline()));
		}
		// the point in bins from the bin of the first lines, along the inline and crossline steps
		double x0 = getWorldX(m_inlineMin, m_crosslineMin);
		double y0 = getWorldY(m_inlineMin, m_crosslineMin);
		double ix = getWorldX(m_inlineMin + 1, m_crosslineMin) - x0, iy = getWorldY(m_inlineMin + 1, m_crosslineMin) - y0;
		double cx = getWorldX(m_inlineMin, m_crosslineMin + 1) - x0, cy = getWorldY(m_inlineMin, m_crosslineMin + 1) - y0;
		double det = ix * cy - iy * cx;
		double u = ((x - x0) * cy - (y - y0) * cx) / det;
		double v = (ix * (y - y0) - iy * (x - x0)) / det;
		u = Math.max(0, Math.min(numInline() - 1, u));
		v = Math.max(0, Math.min(numCrossline() - 1, v));
		int i = Math.min((int) u, Math.max(0, numInline() - 2));
		int j = Math.min((int) v, Math.max(0, numCrossline() - 2));
		double fu = u - i, fv = v - j;
		int i1 = Math.min(i + 1, numInline() - 1), j1 = Math.min(j + 1, numCrossline() - 1);
		return (float) ((1 - fu) * ((1 - fv) * m_values[i][j] + fv * m_values[i][j1]) + fu * ((1 - fv) * m_values[i1][j] + fv * m_values[i1][j1]));
	}

	@Override
	public boolean hasRange(int graphViewIndex) {
		return false;
	}

	@Override
	public int getPassCount(int graphViewIndex) {
		return 0;
	}

	@Override
	public void draw(DataEventData data, int graphViewIndex) {
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (float[] column : m_values) {
			for (float value : column) {
				min = Math.min(min, value);
				max = Math.max(max, value);
			}
		}
		DebugFlags m = data.paintData;
		for (int il = m_inlineMin; il <= m_inlineMax; il++) {
			for (int xl = m_crosslineMin; xl <= m_crosslineMax; xl++) {
				float share = max > min ? (m_values[il - m_inlineMin][xl - m_crosslineMin] - min) / (max - min) : 0;
				data.graphics.setColor(new Color(share, 0, 1 - share));
				Polygon bin = new Polygon();
				for (double[] corner : new double[][] {{-0.5, -0.5}, {0.5, -0.5}, {0.5, 0.5}, {-0.5, 0.5}}) {
					double x = cornerX(il, xl, corner), y = cornerY(il, xl, corner);
					bin.addPoint((int) (m.getHorizontalScale() * x + m.getHorizontalOffset()), (int) (m.getVerticalScale() * y + m.getVerticalOffset()));
				}
				if (max > min) {
					data.graphics.fillPolygon(bin);
				}
				else {
					data.graphics.drawPolygon(bin);
				}
			}
		}
	}

	@Override
	public void expandBounds(Range_Double horizontalRange, Range_Double verticalRange, int graphViewIndex) {
		for (int il : new int[] {m_inlineMin, m_inlineMax}) {
			for (int xl : new int[] {m_crosslineMin, m_crosslineMax}) {
				horizontalRange.expandRange(getWorldX(il, xl));
				verticalRange.expandRange(getWorldY(il, xl));
			}
		}
	}

	@Override
	public void expandBoundsAxis(Range_Double dataRange, int graphViewIndex) {
	}

	// the world point at that share of a bin's inline and crossline steps from its centre
	protected double cornerX(int il, int xl, double[] share) {
		return getWorldX(il, xl) + share[0] * (getWorldX(il + 1, xl) - getWorldX(il, xl)) + share[1] * (getWorldX(il, xl + 1) - getWorldX(il, xl));
	}

	protected double cornerY(int il, int xl, double[] share) {
		return getWorldY(il, xl) + share[0] * (getWorldY(il + 1, xl) - getWorldY(il, xl)) + share[1] * (getWorldY(il, xl + 1) - getWorldY(il, xl));
	}
}
