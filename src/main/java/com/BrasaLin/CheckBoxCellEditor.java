/*
 * Table cell editor that hands JTable an OptionsPanel3 instead of the checkbox given to the
 * constructor, colours it from the table and remembers the cell's text.
 * getTableCellEditorComponent must run first: it stores the text and sets editing.
 * getCellEditorValue later returns a copy of that text and clears the flag.
 */
package com.BrasaLin;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class CheckBoxCellEditor extends DefaultCellEditor {
    /**
     * The same panel instance is reused for every cell this editor opens.
     */
    protected OptionsPanel3 renderer=new OptionsPanel3();
    private String editorText;
    private boolean editing;
    private Object value;
    public CheckBoxCellEditor(JCheckBox checkbox) {
      super(checkbox);
        renderer.setOpaque(true);
    }

    public Component getTableCellEditorComponent(
     JTable table,Object value,boolean isSelected,int row,int column) {
        // Mode 0 follows the row's selection colours; any other mode takes only the table
        // background and leaves the foreground as it was.
        int mode = GlobalFlags.mode;
        String text;

        if (mode==0) {
            if (isSelected) {
              renderer.setForeground(table.getSelectionForeground());
              renderer.setBackground(table.getSelectionBackground());
            }
            else {
              renderer.setForeground(table.getForeground());
              renderer.setBackground(table.getBackground());
            }
        }
        else
          renderer.setBackground(table.getBackground());

        if (value==null&&mode==0)
          text="";
          else
          text=value.toString();

        // The text, not the raw value, is what getCellEditorValue returns, so a Boolean true comes
        // back as the String "true".
        editorText=text;
        editing=true;
        this.value=value;
        return renderer;
    }

    public Object getCellEditorValue() {
        if (editing) {
        }

        editing=false;
        return new String(editorText);
    }

    public boolean stopCellEditing() {
        editing=false;
        return super.stopCellEditing();
    }
    protected void fireEditingStopped() {
        super.fireEditingStopped();
    }
}
