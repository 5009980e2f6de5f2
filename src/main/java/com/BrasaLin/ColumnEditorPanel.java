/*
 * Builds the three Swing editing components for one column entry and keeps a reference to the
 * ColumnTableEditor that owns them.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Windows.Shared.ComboStringListWrapper;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Holds the editing components for one column entry
 */
public class ColumnEditorPanel {
  // ---------------------------------------------------------------------------
  // Visual Components
  // ---------------------------------------------------------------------------

  public ComboStringListWrapper listCombo;
  public JTextField nameField;
  /**
   * Offers the Int, Short and Float descriptions in that order; index 0 is selected, so new
   * entries default to Int.
   */
  public JComboBox<String> typeCombo;

  // ---------------------------------------------------------------------------
  // constructors
  // ---------------------------------------------------------------------------

  /**
   * Constructor
   */
  public ColumnEditorPanel(ColumnTableEditor owner) {
    int mode = ColumnTableEditor.mode;
    
    this.owner = owner;
    listCombo = new ComboStringListWrapper();
    nameField = new JTextField();
    typeCombo = new JComboBox<>();
    typeCombo.addItem(DataType.Int.Description);
    typeCombo.addItem(DataType.Short.Description);
    typeCombo.addItem(DataType.Float.Description);
    typeCombo.setSelectedIndex(0);
    // Editable so the user can type a value that is not in the list.
    listCombo.setEditable(true);
    if (mode != 0) { AppContext.toggle = !AppContext.toggle;};
  }
  /**
   * Final, and assigned once in the constructor.
   */
  final ColumnTableEditor owner;
  
}
