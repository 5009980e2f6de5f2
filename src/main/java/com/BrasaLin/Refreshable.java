/*
 * Lifecycle callbacks for a page: reset, load, validation, hiding and listener access.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.GenericObjectListener;

public interface Refreshable
{
	void reset();
	void loadEntries();
	boolean isInputValid();
	void onHide();
	GenericObjectListener getListener();
}
