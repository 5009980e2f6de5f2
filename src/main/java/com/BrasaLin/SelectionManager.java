package com.BrasaLin;

import java.util.Objects;

/** The program's one selection; changed tells whether the last select changed it. */
public class SelectionManager {

	protected static final SelectionManager s_instance = new SelectionManager();

	public boolean changed;
	protected Object selection;

	public static SelectionManager getInstance() {
		return s_instance;
	}

	/** Selects the item, or nothing for null. */
	public void select(Object item) {
		changed = !Objects.equals(selection, item);
		selection = item;
	}
}
