package com.BrasaLin;

import com.SoldeBex.Shared.GenericObjectListener;

public interface Refreshable
{
	void reset();
	void loadEntries();
	boolean checkValues();
	void onHide();
	GenericObjectListener getListener();
}
