/*
 * Wraps Tools_Ensemble.computeAzimuthAndOffset as an ensemble worker with one output and no
 * editor. work receives an ensemble, keeps it in a field and runs the computation on it, recording
 * Success and Reason on failure. The output methods then hand back that same stored ensemble at
 * index 0.
 */
package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Base;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Parameter.IParameterWidgetListener;

import javax.swing.JComponent;

public class AzimuthOffsetWorker extends EnsembleWorker_Base implements IParameterWidgetListener {

	protected Ensemble ensemble = null;
	
	/**
	 * Worker metadata comes from the strings table; a failure here is logged rather than thrown,
	 * which leaves these fields unset.
	 */
	public AzimuthOffsetWorker() {
		
		try {
			
			this.Abbreviation = strings[3];
			this.ShortDescription = strings[5];
			this.WorkerType = strings[4];
			this.InteractiveFlowsOkay = true;
			
		} catch (Exception ex) {
			ExceptionMonitor.add(ex);
		}
	}

	public String uniqueID() {
		return strings[7];
	}
	
	public void handleParameterWidgetChanged(Object sender) {
	}
	
	public void getParametersFromWidget() {
	}
	
	public boolean hasEditorWidget() {
		return false;
	}

	/**
	 * Always throws: the exception is built, logged through ExceptionMonitor, then rethrown, in
	 * keeping with hasEditorWidget returning false.
	 */
	public JComponent editorWidget() throws Exception {
		
		Exception returnException = null;
		
		try {
			
			returnException = new Exception(strings[6]);
			throw returnException;
			
		} catch (Exception ex) {
			ExceptionMonitor.add(ex);
			returnException = ex;
		}
		
		throw returnException;
	}
	
	protected void work(Ensemble inputEnsemble) throws Exception {
		
		try {
			
			// Stored before the computation runs, so output(0) returns this ensemble and
			// outputValid(0) is true even when the computation fails or throws.
			this.ensemble = inputEnsemble;
			
			boolean success = Tools_Ensemble.computeAzimuthAndOffset(this.ensemble);
			
			if (!success) {
				this.Success = false;
				this.Reason = strings[0];
				
			}
		} catch (Exception ex) {
			ExceptionMonitor.add(ex);
			
			this.Success = false;
			// Reason takes the exception message, which may be null.
			this.Reason = ex.getMessage();
		}
	}
	
	public int outputCount() {
		return 1;
	}

	public boolean outputValid(int index) throws Exception {
		boolean returnValue = false;
		
		try {
			// Only index 0 exists, and it is valid once work has stored a non-null ensemble; any
			// other index gives false.
			if (index == 0) {
				returnValue = this.ensemble != null;
			} else {
				returnValue = false;
			}
		} catch (Exception ex) {
			throw ex;
		}
		
		return returnValue;
	}
	
	public String outputName(int index) throws Exception {
		try {
			
			if (index == 0) {
				return strings[1];
			}
			
		} catch (Exception ex) {
			throw ex;
		}
		
		return strings[2];
	}
	
	public Ensemble output(int index) throws Exception {
		try {
			
			if (index == 0) {
				return this.ensemble;
			}
			
			return null;
			
		} catch (Exception ex) {
			throw ex;
		}
	}
	private static final String[] strings = new String[] {
		/* Array              Index
		/* ---------------------------------------- */
		   "".intern(),  // 0
		   "".intern(),  // 1
		   "".intern(),  // 2
		   "".intern(),  // 3
		   "".intern(),  // 4
		   "".intern(),  // 5
		   "".intern(),  // 6
		   "".intern()  // 7
	};
}
