package com.BrasaLin;

import com.SoldeBex.Seismic.Segy.Segy_Dictionary;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * A row of the SEG-Y dictionary editor: a remove button and the entry's name before the header row's columns.
 * Clearing the row first writes its edits back into its entry.
 */
public class DictionaryRow extends FieldRow {

	public JButton removeButton = new JButton("-");

	public JLabel nameLabel = new JLabel("");

	final SegyDictionaryEditor owner;

	public DictionaryRow(SegyDictionaryEditor owner) {
		super(null, "");
		this.owner = owner;
	}

	@Override
	public void setEntry(Segy_Dictionary.Entry entry) {
		super.setEntry(entry);
		nameLabel.setText(entry.Column);
	}

	public void clear() {
		if (entry != null)
			apply();
		entry = null;
		nameLabel.setText("");
		firstByteField.setText("");
		factorField.setText("");
		sixthColumn.setText("");
	}

	public void setEditable(boolean editable) {
		for (Component c : new Component[] { removeButton, firstByteField, headerTypeCombo, modificationCombo, factorField, fifthColumn, sixthColumn })
			c.setEnabled(editable);
	}
}
