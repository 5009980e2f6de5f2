package com.SoldeBex.Ensemble.Worker;

import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Ensemble.Ensemble;

import javax.swing.JComponent;

/**
 * One processing step of a sequence: work() processes the ensemble it is given, the outputs hold the results,
 * and Success and Reason tell whether it failed and why.
 */
public abstract class EnsembleWorker_Base {

	public String Abbreviation = "";
	public String ShortDescription = "";
	/** One of the names in EnsembleWorker_Types. */
	public String WorkerType = "";
	public boolean RequiresRefractionStaticsProject = false;
	/** Whether the step may run in an interactive sequence. */
	public boolean InteractiveFlowsOkay = true;
	public boolean Success = true;
	public String Reason = "";

	protected ParameterTree m_parameterTree = new ParameterTree();

	/** The name the step shows in a list or menu. */
	public String concat() {
		return Abbreviation + " - " + ShortDescription;
	}

	public abstract String uniqueID();

	public abstract void getParametersFromWidget();

	public abstract boolean hasEditorWidget();

	public abstract JComponent editorWidget() throws Exception;

	protected abstract void work(Ensemble ensemble) throws Exception;

	public abstract int outputCount();

	public abstract boolean outputValid(int index) throws Exception;

	public abstract String outputName(int index) throws Exception;

	public abstract Ensemble output(int index) throws Exception;
}
