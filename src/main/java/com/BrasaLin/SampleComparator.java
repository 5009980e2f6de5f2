package com.BrasaLin;

import java.util.Comparator;

/** Orders the records by their trace, as the file keeps them. */
public class SampleComparator implements Comparator<BuildConfig> {

	public int compare(BuildConfig first, BuildConfig second) {
		return Integer.compare(first.traceIndex, second.traceIndex);
	}
}
