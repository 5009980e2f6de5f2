/*
 * Builds a one-slot ensemble processor for an EnsembleSet. It creates empty primary, secondary and
 * work ensembles and default settings, then chooses the selection from the application's
 * trace-panel flag and loads the owner's items.
 */
package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Shared.ExceptionMonitor;

public class EnsembleSetModel extends EnsembleProcessorBase {
	final EnsembleSet owner;
	public Ensemble primaryEnsemble;
	public Ensemble secondaryEnsemble;
	public Ensemble workEnsemble;
	public SettingsModel settings;
	public String name;
	public int mode = 1;
	
	public EnsembleSetModel(EnsembleSet owner) { 
		
		super(1);
		
		// These are created before the try block, so they are non-null even if the configuration
		// below fails and is only logged.
		this.primaryEnsemble = new Ensemble();
		this.secondaryEnsemble = new Ensemble();
		this.workEnsemble = new Ensemble();
		this.settings = new SettingsModel();
		this.name = strings[0];

		this.owner = owner;
		try {
			
			boolean tracePanelFront = AppContext.getInstance().isTracePanelFront();
			// With the trace panel in front, the selection source is 0 with selection (0, 1);
			// otherwise it is source 1 with (0, 0). The labels are the same either way.
			if (tracePanelFront) {
				this.selectionSource = 0;
				this.setSelection(0, 1);
				this.setLabels(0, 0, strings[1], strings[0]);
			} else {
				this.selectionSource = 1;
				this.setSelection(0, 0);
				this.setLabels(0, 0, strings[1], strings[0]);
			}
			
			this.allowMultiple = true;
			this.autoSelect = false;

			this.setItems(owner.items);

		} catch (Exception ex) {
			ExceptionMonitor.add(ex);

		}
	}

	private static final String[] strings = new String[] {
		/* Array              Index
		/* ---------------------------------------- */
		   "".intern(),
		   "".intern()  // 1
	};

}
