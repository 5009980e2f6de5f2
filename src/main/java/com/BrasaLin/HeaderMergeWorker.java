/*
 * An ensemble worker without an editor widget that merges a header value, stored in its parameter
 * tree, into the current project's trace table for the ensemble it receives. setHeaderValue stores
 * the value, and work reads it back with an empty default and passes it, together with the
 * ensemble, to mergeHeaderValue. The received ensemble is kept as the worker's single output.
 * While TraceDumpWorker.halted is false, output 0 is valid only once work has stored a non-null
 * ensemble. Failures in work are recorded, set Success to false and put the exception message in
 * Reason instead of propagating.
 */
package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Base;
import com.SoldeBex.Shared.ExceptionMonitor;

public class HeaderMergeWorker extends EnsembleWorker_Base
{
	protected Ensemble ensemble= null;

	public HeaderMergeWorker() 
	{
		try{
			Abbreviation= strings[4];
			ShortDescription= strings[5];
			WorkerType= strings[6];
			
			RequiresRefractionStaticsProject= true;
			InteractiveFlowsOkay= false;	
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);
		}
	}

	@Override
	public String uniqueID() {return strings[0];}

	public void setHeaderValue(String value)	
	{
		try{
			m_parameterTree.string_put(strings[1], value);
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);
		}
	}			
	@Override
	public void getParametersFromWidget() {}

	//no parameter widget
	@Override
	public boolean hasEditorWidget() {return false;}
	@Override
	public javax.swing.JComponent editorWidget() throws Exception {return null;}

	
	protected void work(Ensemble e) throws Exception {
		try{
			// While not halted, a null ensemble ends the run before the previous ensemble is
			// replaced or the table is touched.
			if (!TraceDumpWorker.halted)
			{
				if (e == null) return;
				ensemble = e;
			}
			String value= m_parameterTree.string_get(strings[1], "");
			AppContext context= AppContext.getInstance();
			// Without an open project there is no trace table to merge into, so the run ends
			// quietly.
			if (!TraceDumpWorker.halted && !context.hasProject()) return;
			context.getProject().traceTable().mergeHeaderValue(ensemble, value);
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
			this.Success= false;
			Reason= ex.getMessage();
			return;
		}

	}

	public int outputCount() {return 1;}

	public boolean outputValid(int outputIndex) throws Exception {
		if (TraceDumpWorker.halted)
			return (outputIndex & 1) != 0;
		if (outputIndex == 0)
			return ensemble != null;
		return false;
	}

	public String outputName(int outputIndex) throws Exception {
		// Index 0 gets one name and every other index shares a second one.
		if (outputIndex == 0) return strings[3];
		return strings[2];
	}

	@Override
	public Ensemble output(int outputIndex)	throws Exception 
	{
		// Only index 0 carries data; any other index yields null.
		if (outputIndex == 0)
			return ensemble;
		return null;
	}

	private static final int[] indices= {36, 125, 38, 94, 117}; 

	// strings are stored XOR-masked with a five-value key
	private static final String[] strings;
	static
	{
		String[] encoded= {"", "", "", "", "", "", ""};
		String[] strs = new String[encoded.length];
		for(int n= 0; n < encoded.length; n++)
		{
			char[] carr= encoded[n].toCharArray();
			for(int i= 0; i < carr.length; i++)
				carr[i]^= indices[i % indices.length];
			strs[n]= new String(carr).intern();
		}
		strings= strs;
	}
}
