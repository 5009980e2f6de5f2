/*
 * Edits one Segy_Dictionary.Entry through two text fields and two combo boxes owned by this
 * object. setEntry copies the entry's values into the widgets, and apply writes the widget values
 * back into the same entry. setEntry must run before apply, because apply dereferences the stored
 * entry.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Seismic.Segy.Segy_Dictionary;
import com.SoldeBex.Tools.Tools_Widget;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class SegyEntryEditor {

    public JTextField firstByteField;

    public JComboBox<String> headerTypeCombo;

    public JComboBox<String> modificationCombo;

    public JTextField factorField;

    public Segy_Dictionary.Entry entry;

    final SegyHeaderPanel owner;

    public SegyEntryEditor(SegyHeaderPanel owner) {
        this.owner = owner;
        this.firstByteField = new JTextField("");
        this.headerTypeCombo = new JComboBox<>();
        this.modificationCombo = new JComboBox<>();
        this.factorField = new JTextField("");
        // The combo order has to follow DataType ordinal order, since setEntry selects by
        // ordinal() and apply maps the selected index back through DataType.values().
        this.headerTypeCombo.addItem(DataType.Short.Description);
        this.headerTypeCombo.addItem(DataType.Int.Description);
        this.headerTypeCombo.addItem(DataType.Float.Description);
        // Index 0 means ElevationScalar and index 1 means FactorDivide, both when filling and when
        // reading the combo.
        this.modificationCombo.addItem(Segy_Dictionary.Modification.ElevationScalar.Description);
        this.modificationCombo.addItem(Segy_Dictionary.Modification.FactorDivide.Description);
    }

    public void setEntry(Segy_Dictionary.Entry entry) {
        boolean bypass = EditorFlags.bypass;
        this.entry = entry;
        // FirstByte is stored zero-based but shown one-based; for example, FirstByte 8 is shown as
        // "9".
        this.firstByteField.setText(Integer.toString(entry.FirstByte + 1));
        this.factorField.setText(Integer.toString(entry.Factor));
        this.headerTypeCombo.setSelectedIndex(entry.HeaderType.ordinal());
        // When bypass is set, the modification combo keeps its previous selection.
        if (!bypass) {
            if (entry.ModMethod == Segy_Dictionary.Modification.ElevationScalar) {
                this.modificationCombo.setSelectedIndex(0);
                return;
            }
            this.modificationCombo.setSelectedIndex(1);
        }
    }

    public void apply() {
        boolean bypass = EditorFlags.bypass;
        // Subtracting 1 turns the one-based field back into the zero-based FirstByte, so "9"
        // becomes 8.
        this.entry.FirstByte = Tools_Widget.extractInteger(this.firstByteField, 1, 1, 237) - 1;
        this.entry.Factor = Tools_Widget.extractInteger(this.factorField, 0, -10000000, 10000000);
        this.entry.HeaderType = DataType.values()[this.headerTypeCombo.getSelectedIndex()];
        // Index 0 stores ElevationScalar and returns only when bypass is off; with bypass on,
        // execution falls through and FactorDivide overwrites it. Any other index stores
        // FactorDivide.
        if (this.modificationCombo.getSelectedIndex() == 0) {
            this.entry.ModMethod = Segy_Dictionary.Modification.ElevationScalar;
            if (!bypass) {
                return;
            }
        }
        this.entry.ModMethod = Segy_Dictionary.Modification.FactorDivide;
    }
}
