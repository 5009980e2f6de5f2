package com.BrasaLin;

/** The open project's parameters as the ensemble jobs read them: the project's name, its folders and files. */
public class EnsembleContext {

	/** The project's parameter of that key, or the default when the project has none. */
	public static String string_get(String key, String def) {
		return AppContext.getInstance().parameters().string_get(key, def);
	}
}
