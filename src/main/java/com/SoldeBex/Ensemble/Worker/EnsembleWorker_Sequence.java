package com.SoldeBex.Ensemble.Worker;

import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Shared.GenericObjectListener;

import java.util.ArrayList;

/** Processing steps run in order, each on the first output of the one before; its listeners hear of the selected step. */
public class EnsembleWorker_Sequence extends GenericObjectListener {

	public enum SequenceType {
		/** run while the user looks at the data: only steps that allow interactive flows */
		Interactive
	}

	protected SequenceType m_type;
	protected ArrayList<EnsembleWorker_Base> m_steps = new ArrayList<>();

	public EnsembleWorker_Sequence(SequenceType type) {
		m_type = type;
	}

	/** Appends the step unless the sequence is interactive and the step does not allow it; returns whether it was added. */
	public boolean add(EnsembleWorker_Base worker) {
		if (m_type == SequenceType.Interactive && !worker.InteractiveFlowsOkay) {
			return false;
		}
		return m_steps.add(worker);
	}

	public ArrayList<EnsembleWorker_Base> steps() {
		return m_steps;
	}

	/** Selects a step and tells the listeners its index. */
	public void setSelectedIndex(int index) {
		broadcast(this, index);
	}

	/** Runs the steps in order and returns the last one's first output; a step that fails stops the run with its reason. */
	public Ensemble work(Ensemble input) throws Exception {
		Ensemble ensemble = input;
		for (EnsembleWorker_Base step : m_steps) {
			step.Success = true;
			step.work(ensemble);
			if (!step.Success) {
				throw new Exception(step.Reason);
			}
			if (step.outputCount() > 0 && step.outputValid(0)) {
				ensemble = step.output(0);
			}
		}
		return ensemble;
	}
}
