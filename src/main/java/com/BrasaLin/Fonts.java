package com.BrasaLin;

import java.awt.Font;

/** The fonts of chart texts, chart labels and menu items. */
public class Fonts {

	public static final Font defaultFont = new Font(Font.SANS_SERIF, Font.PLAIN, 11);

	public static final Font label = new Font(Font.SANS_SERIF, Font.BOLD, 11);

	public static final Font menuFont = new Font(Font.DIALOG, Font.PLAIN, 12);
}
