package com.BrasaLin;

import com.SoldeBex.Seismic.Segy.Segy_Dictionary;
import com.SoldeBex.Tools.Tools_Widget;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * A titled row of the SEG-Y header panel: the entry editor's four columns, then whether the value is read from the
 * trace header and the default value used when it is not.
 */
public class FieldRow extends SegyEntryEditor {

	public String title;

	public JCheckBox fifthColumn = new JCheckBox();

	public JTextField sixthColumn = new JTextField("");

	public FieldRow(SegyHeaderPanel owner, String title) {
		super(owner);
		this.title = title;
	}

	@Override
	public void setEntry(Segy_Dictionary.Entry entry) {
		super.setEntry(entry);
		fifthColumn.setSelected(entry.Valid);
		sixthColumn.setText(Double.toString(entry.DefaultValue));
	}

	@Override
	public void apply() {
		super.apply();
		entry.Valid = fifthColumn.isSelected();
		entry.DefaultValue = Tools_Widget.extractDouble(sixthColumn, entry.DefaultValue, -Double.MAX_VALUE, Double.MAX_VALUE);
	}
}
