package com.BrasaLin;

import java.util.ArrayList;

/** The base of a window built from content items; confirmClose asks that closing be confirmed. */
public class WindowBase {
	public static boolean stateFlag;

	protected boolean confirmClose;

	public WindowBase(ArrayList<ContentItem> items, String paneTitle, int imagePixelCount, int lineCount) {
	}
}
