/*
 * Times the floating-point log functions by summing natural and base-10 logarithms over a
 * scenario-by-timepoint grid whose sizes come from the inherited parameter tree. getDefaults
 * writes the two sizes into that tree, and run reads them back with the same fallbacks. saveConfig
 * writes an empty ParameterNode file into a new temporary directory and stores its path in the
 * tree.
 */
package com.BrasaLin;

import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.File;

//---------------------------------------
// Log 10 Benchmark
//---------------------------------------
public class LogBenchmark extends BenchmarkTask {

	// encoded text table, decoded once at class load
	private static final String[] TEXT;

	static {
		String[] encoded = {
			"", "", "", "", ""
		};
		TEXT = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			TEXT[index] = decode(encoded[index]);
		}
	}

	/**
	 * XORs each character with one of five masks, chosen by its position mod 5, and interns the
	 * result; the static block calls it before any method can read TEXT.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 5) {
				case 0:  mask = 29; break;
				case 1:  mask = 27; break;
				case 2:  mask = 45; break;
				case 3:  mask = 89; break;
				default: mask = 113; break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Calling getDefaults here also rewrites the two size entries before the file path is added;
	 * any exception is only reported, leaving no path stored.
	 */
	public static void saveConfig(LogBenchmark logBench)  {
		try {
			// setup location
			SessionManager sm = SessionManager.getInstance();
			String location = sm.createTempDirectory() + File.separator + TEXT[4];
			ParameterNode.save(location, new ParameterNode());

			// save location for later
			logBench.getDefaults().string_put(TEXT[3], location);
		}
		catch (Exception ex) { ExceptionMonitor.add(ex); }
	}

	@Override
	public ParameterTree getDefaults() {
		try {
			parameters.int_put(TEXT[1], 2000);
			parameters.int_put(TEXT[0], 1000000);
		}
		catch (Exception ex) { ExceptionMonitor.add(ex); }
		return parameters;
	}

	@Override
	public String getName() { return TEXT[2]; }

	@Override
	public void stop()  {
	}

	@Override
	public void run() throws Exception {
		try {
			int scenarios = parameters.int_get(TEXT[1], 2000);
			int timepoints = parameters.int_get(TEXT[0], 1000000);

			double a = 0; double b = 0;
			// The stop flag is checked only between scenarios, so a stop waits for a full inner
			// loop; the inner loop runs timepoints-1 times, giving 2000 × 999,999 = 1,999,998,000
			// log pairs with the defaults.
			for (int i = 1; i <= scenarios && !stopRequested; i++) {
				for  (int ii = 1; ii < timepoints; ii++) {
					a += Math.log(1.0 + i + ii);
					b += Math.log10(1.0 + i + ii);

					// some logs keep building to very large numbers, so divide out until we get a reasonable size.
					while (a > 10000000000d) { a = a / 10; }
					// Each sum is kept at or below 1e10, e.g. 2.3e10 becomes 2.3e9, so the
					// additions never overflow however long the run.
					while (b > 10000000000d) { b = b / 10; }
				}
			}
		}
		catch (Exception ex) { throw ex; }
	}
}
