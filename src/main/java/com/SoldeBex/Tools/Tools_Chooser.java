/*
 * Each public method builds a fresh JFileChooser and shows it modally with no parent window. It
 * then passes the dialog's answer to choose, which turns that answer into a path.
 */
package com.SoldeBex.Tools;

import javax.swing.JFileChooser;

/** File and directory choosers: each returns the chosen path, or null when the user cancels. */
public class Tools_Chooser {

	public static String getFileName() {
		JFileChooser chooser = new JFileChooser();
		return choose(chooser, chooser.showOpenDialog(null));
	}

	public static String getSaveFileName(String title) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		return choose(chooser, chooser.showSaveDialog(null));
	}

	public static String getDirectory(String title) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		return choose(chooser, chooser.showOpenDialog(null));
	}

	/**
	 * Anything but approval, such as cancel or a dialog error, yields null, as does an approval
	 * with no file selected; otherwise the absolute path is returned.
	 */
	protected static String choose(JFileChooser chooser, int answer) {
		if (answer != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
			return null;
		return chooser.getSelectedFile().getAbsolutePath();
	}
}
