/*
 * Groups one row's layout, label, button and entry model, tied to the owner given at construction.
 */
package com.BrasaLin;

import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import javax.swing.JButton;
import javax.swing.JLabel;

public class ControlRow {
    public LinearLayoutWidget layout;
    public JLabel label;
    public JButton button;
    public EntryModel entry;
    
    final ListOwner owner;
    
    /**
     * The other fields stay null until callers assign them.
     */
    protected ControlRow(ListOwner owner) {
        this.owner = owner;
    }
    
}
