package com.SoldeBex.Windows.Shared;

import com.SoldeBex.Shared.GenericObjectListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComboBox;

/**
 * A combo box over a list of strings. It keeps the preferred string selected when the list is reloaded,
 * and tells its listeners when the user picks another string (not when the program fills or sets it).
 */
public class ComboStringListWrapper extends JComboBox<String> implements ItemListener {

	protected GenericObjectListener listeners = new GenericObjectListener();
	protected String preferred;
	protected boolean loading = false;

	public ComboStringListWrapper() {
		this(null);
	}

	public ComboStringListWrapper(String preferredSelected) {
		preferred = preferredSelected;
		addItemListener(this);
	}

	public GenericObjectListener listener() {
		return listeners;
	}

	public void setStringArray(ArrayList<String> strings) {
		loading = true;
		removeAllItems();
		for (String s : strings)
			addItem(s);
		loading = false;
		setPreferredSelected(preferred);
	}

	public void setPreferredSelected(String s) {
		preferred = s;
		loading = true;
		for (int i = 0; i < getItemCount(); i++)
			if (getItemAt(i).equals(s))
				setSelectedIndex(i);
		loading = false;
	}

	public String getSelectedString() {
		Object selected = getSelectedItem();
		return selected == null ? "" : selected.toString();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (loading || e.getStateChange() != ItemEvent.SELECTED)
			return;
		preferred = getSelectedString();
		listeners.broadcast(this, preferred);
	}
}
