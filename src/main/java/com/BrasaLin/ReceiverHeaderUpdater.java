package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;

/** Copies the columns of the receiver table into the headers of each trace of an ensemble, from the row of its station ID. */
public class ReceiverHeaderUpdater {
	protected static final ShotHeaderUpdater s_instance = new ShotHeaderUpdater(Ensemble.Table_Receiver);

	public static ShotHeaderUpdater getInstance() {
		return s_instance;
	}
}
