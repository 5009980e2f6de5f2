package com.BrasaLin;

import com.SoldeBex.Application.AppFlags;

import javax.swing.JOptionPane;

/**
 * Shows the program's help: the flags it takes at its start.
 */
public class HelpDialog {

	public static void showHelp() {
		JOptionPane.showMessageDialog(null, String.join("\n", AppFlags.FlagList));
	}
}
