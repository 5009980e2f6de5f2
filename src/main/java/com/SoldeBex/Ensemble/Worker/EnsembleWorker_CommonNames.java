/*
 * Holds six ensemble worker operation names as public string constants. Each one is set once, when
 * the class initializes, by passing an encoded literal through the private decode routine.
 */
package com.SoldeBex.Ensemble.Worker;

public class EnsembleWorker_CommonNames {
	public static final String EnsembleWorker_DelayTimeShifts = decode("");
	public static final String EnsembleWorker_ButterworthLowPass= decode("");
	public static final String EnsembleWorker_ApplyLinearMoveout = decode("");
	public static final String EnsembleWorker_ApplyMoveoutTrend = decode("");
	public static final String EnsembleWorker_NearestTimePicker = decode("");
	public static final String EnsembleWorker_ThresholdPicker = decode("");

	// Names are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key depends on the character position modulo 5. For example, index 7 gives 7 % 5
			// = 2, so that character is XORed with 98. Applying the same XOR again restores the
			// character.
			switch (index % 5) {
				case 0:
					key = 21;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 98;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 73;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
