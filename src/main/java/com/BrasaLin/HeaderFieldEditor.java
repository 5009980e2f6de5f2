/*
 * Edits one SEG-Y dictionary entry through a text field and a combo box. showEntry loads the
 * fields and remembers the entry, and applyEntry writes back to that remembered entry, so
 * showEntry must come first. Bytes are shown counting from 1 and stored counting from 0.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Seismic.Segy.Segy_Dictionary;
import com.SoldeBex.Tools.Tools_Widget;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/** A row of the SEG-Y header widget: an entry's first byte (from 1) and its header type. */
public class HeaderFieldEditor {

	public JTextField byteField = new JTextField("");

	public JComboBox<String> typeCombo = new JComboBox<>();

	public Segy_Dictionary.Entry entry;

	final SegyHeaderWidget owner;

	public HeaderFieldEditor(SegyHeaderWidget owner) {
		this.owner = owner;
		// The combo index is used as the DataType ordinal both ways, so this item order must match
		// those constants.
		typeCombo.addItem(DataType.Short.Description);
		typeCombo.addItem(DataType.Int.Description);
		typeCombo.addItem(DataType.Float.Description);
	}

	public void showEntry(Segy_Dictionary.Entry entry) {
		this.entry = entry;
		byteField.setText(Integer.toString(entry.FirstByte + 1));
		typeCombo.setSelectedIndex(entry.HeaderType.ordinal());
	}

	public void applyEntry() {
		// Passes 1 as default and 1 to 237 as bounds, then subtracts 1: "9" stores FirstByte 8.
		entry.FirstByte = Tools_Widget.extractInteger(byteField, 1, 1, 237) - 1;
		entry.HeaderType = DataType.values()[typeCombo.getSelectedIndex()];
	}
}
