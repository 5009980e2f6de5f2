package com.BrasaLin;

import java.util.HashMap;

/** Values that one part of the program leaves for another by name, such as the folder a TraceDumpWorker writes to. */
public class SharedData {
	public static final HashMap<String, Object> Extra = new HashMap<>();
}
