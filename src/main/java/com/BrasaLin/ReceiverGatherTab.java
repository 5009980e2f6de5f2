package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;

/** The traces of one receiver of the project, a row a trace with its headers. */
public class ReceiverGatherTab extends ShotGatherTab {

    public ReceiverGatherTab(String name) {
        super(name);
    }

    @Override
    protected void load(Ensemble ensemble, int id) {
        AppContext.getInstance().ensemble_Receiver(ensemble, id, true);
    }
}
