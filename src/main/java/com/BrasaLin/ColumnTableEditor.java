package com.BrasaLin;

/** The owner of the column editors (ColumnEditorPanel) of a table; its mode is a flag, 0 in normal runs. */
public class ColumnTableEditor {
	public static int mode;
}
