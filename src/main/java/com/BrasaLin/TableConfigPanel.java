/*
 * Shows the entries of a GlobalFlags object in a JTable inside a scroll pane; the table is built
 * from an EntryTableModel over the same flags. Column 1 is edited with a combo box of DataType
 * values. The column named by columnName gets a button renderer and a check-box editor. Every
 * listener and Refreshable callback does nothing, and isInputValid accepts any state.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget.Direction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;

/**
 * Widget that shows a table of entries; the second column is edited with a combo box
 * of column types, another column with a check box.
 */
public class TableConfigPanel extends LinearLayoutWidget implements ItemListener, ActionListener, Refreshable, DocumentListener {
  GlobalFlags flags;
  private JList<ListItem> list;
  EntryTableModel tableModel;
  JTable table;
  ArrayList<RowEntry> items = new ArrayList<>();
  /**
   * Identifier passed to table.getColumn; it must match an identifier of one of the table's
   * columns, or the constructor fails.
   */
  private static final String columnName = decode("");

  /**
   * Restores a string constant that is stored XOR-encoded.
   */
  private static String decode(String s) {
    // Each char is XORed with one of five keys chosen by its position modulo 5.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 99;
          break;
        case 2:
          key = 55;
          break;
        case 3:
          key = 97;
          break;
        default:
          key = 94;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public TableConfigPanel(GlobalFlags flags) {
    super(Direction.Vertical, 3, null);
    try {
      this.flags = flags;
      // The flags object also serves as the list model.
      list = new JList<>(flags);
      tableModel = new EntryTableModel(flags);
      table = new JTable(tableModel);
      TableColumn columnType = table.getColumnModel().getColumn(1);
      JComboBox comboBox = new JComboBox();
      // Every DataType value is offered, in the order values() returns them.
      for (int i = 0; i < DataType.values().length; i++) {
		  comboBox.addItem(DataType.values()[i]);
	  }
      columnType.setCellEditor(new DefaultCellEditor(comboBox));
      // JTable.getColumn throws IllegalArgumentException when no column has this identifier; the
      // catch then logs it and the scroll pane is never added, leaving the widget empty.
      table.getColumn(columnName).setCellRenderer( new ButtonCellRenderer() );
      table.getColumn(columnName).setCellEditor( new CheckBoxCellEditor(new JCheckBox()));
      JScrollPane pane = new JScrollPane(table);
      addComponent(pane, 10);
    } catch (Exception e) {
	  ExceptionMonitor.add(e);
    }
  }
  
  @Override
public GenericObjectListener getListener() {
    return null;
  }

  @Override
  public void onHide() {
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
  }

  @Override
  public void reset() {
  }

  @Override
  public void loadEntries() {
  }

  @Override
  public boolean isInputValid() {
    return true;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
  }

  @Override
  public void itemStateChanged(ItemEvent event) {
  }
}
