package com.BrasaLin;

import com.SoldeBex.Shared.SharedApplicationData;

/**
 * Ends the program, its shared settings saved.
 */
public class ExitHandler {

	public static void exit() {
		SharedApplicationData.singleton().saveParameterTree();
		System.exit(0);
	}
}
