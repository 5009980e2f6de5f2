/*
 * Holds eighteen ensemble worker type names as public string constants. Each one is decoded from
 * an encoded literal when the class initializes. The routine reads no shared state, so the order
 * of the fields does not affect the results.
 */
package com.SoldeBex.Ensemble.Worker;

public class EnsembleWorker_Types {
	public static final String Stacks = decode("");
	public static final String Omega = decode("");
	public static final String FirstBreakPick = decode("");
	public static final String Noise = decode("");
	public static final String Output = decode("");
	public static final String Input = decode("");
	public static final String ModelTimeShifts= decode("");
	public static final String Gravity = decode("");
	public static final String TimeShift = decode("");
	public static final String Selector = decode("");
	public static final String Decon = decode("");
	public static final String Amplitude = decode("");
	public static final String Filter = decode("");
	public static final String Attributes = decode("");
	public static final String Geometry = decode("");
	public static final String AVO = decode("");
	public static final String Moveout = decode("");
	public static final String Synthetic = decode("");

	// Type names are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// Position 0, 5 or 10 uses key 68, and position 6 uses 55. These keys differ from
			// those in the operation names class, so a literal only decodes correctly in its own
			// class.
			switch (index % 5) {
				case 0:
					key = 68;
					break;
				case 1:
					key = 55;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 14;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning returns the pooled instance, so equal decoded names also compare equal with
		// ==.
		return new String(chars).intern();
	}
}
