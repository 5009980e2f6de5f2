package com.BrasaLin;

import com.SoldeBex.Tools.Tools_Widget;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The options of ShotMenuListener's imports and processing, in a dialog that shows the groups asked for: an import's
 * append, replace and interpolate choices and its start value; a process's factor and its distance of selection.
 * accepted tells whether OK closed it.
 */
public class ExportOptions {

	public boolean accepted;

	protected JCheckBox append = new JCheckBox();
	protected JCheckBox replace = new JCheckBox();
	protected JCheckBox interpolate = new JCheckBox();
	protected JTextField startValue = new JTextField("0", 10);
	protected JTextField factor = new JTextField("15", 10);
	protected JTextField selection = new JTextField("1000", 10);
	protected JPanel panel = new JPanel(new GridLayout(0, 1));

	// no caller asks for a third group
	public ExportOptions(boolean importOptions, boolean processOptions, boolean otherOptions) {
		if (importOptions) {
			panel.add(append);
			panel.add(replace);
			panel.add(interpolate);
			panel.add(startValue);
		}
		if (processOptions) {
			panel.add(factor);
			panel.add(selection);
		}
	}

	public void showDialog() {
		accepted = JOptionPane.showConfirmDialog(null, panel, null, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
	}

	public boolean isAppend() {
		return append.isSelected();
	}

	public boolean isReplace() {
		return replace.isSelected();
	}

	public boolean isInterpolate() {
		return interpolate.isSelected();
	}

	public double getStartValue() {
		return Tools_Widget.extractDouble(startValue, 0.0, 0.0, 50000.0);
	}

	public double getFactor() {
		return Tools_Widget.extractDouble(factor, 15.0, 0.0, 1000.0);
	}

	public double getSelection() {
		return Tools_Widget.extractDouble(selection, 1000.0, 0.0, 100000.0);
	}
}
