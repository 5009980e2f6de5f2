package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;

/**
 * The histogram of the numbers in the column that the statistics dialog has chosen: fifty equal bins from the
 * least value to the greatest, and their count, mean and the largest bin count.
 */
public class HistogramData {

	public int[] counts = new int[50];
	public int maxCount;
	public int count;
	public double min;
	public double max;
	public double mean;

	public HistogramData(StatsDialog owner) {
		Table_Abstract table = owner.table();
		int col = owner.columnBox.getSelectedIndex();
		min = Double.POSITIVE_INFINITY;
		max = Double.NEGATIVE_INFINITY;
		for (int row = 0; col >= 0 && row < table.row_count(); row++) {
			if (table.canConvertToDouble(row, col)) {
				double value = table.getDouble(row, col);
				min = Math.min(min, value);
				max = Math.max(max, value);
				mean += value;
				count++;
			}
		}
		if (count == 0) {
			min = max = 0;
			return;
		}
		mean /= count;
		for (int row = 0; row < table.row_count(); row++) {
			if (table.canConvertToDouble(row, col)) {
				int bin = max > min ? (int) ((table.getDouble(row, col) - min) / (max - min) * counts.length) : 0;
				maxCount = Math.max(maxCount, ++counts[Math.min(bin, counts.length - 1)]);
			}
		}
	}
}
