/*
 * A horizontal split pane with a ResultPanel on the left and, on the right, a vertical layout
 * holding a blue label above an interactive DebugState sequence. The sequence worker taken from
 * that DebugState is handed to a SequenceLogPanel in the left panel's tab, so the log is tied to
 * the sequence shown on the right. A resize weight of 1.0 gives all extra width to the left side.
 * Construction errors are recorded by ExceptionMonitor and leave the pane only partly built.
 */
package com.BrasaLin;

import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Sequence;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JSplitPane;

public class TableSplitPane extends JSplitPane 
{
	protected ResultPanel leftPanel= new ResultPanel();
	protected DebugState sequence;
	protected EnsembleHost host;
	protected EnsembleWorker_Sequence sequenceWorker;

	public TableSplitPane(EnsembleHost host) 
	{
		super(JSplitPane.HORIZONTAL_SPLIT);
		try{
			this.host= host;
			sequence= new DebugState(strings[1], EnsembleWorker_Sequence.SequenceType.Interactive);
			// This must follow creation of the DebugState, because the log panel below needs its
			// worker.
			sequenceWorker= sequence.getSequence();
			leftPanel.addTab(strings[2], new SequenceLogPanel(host, sequenceWorker));
			LinearLayoutWidget llw= com.SoldeBex.Windows.Shared.LinearLayoutWidget.vert(3, null);
			JLabel label= llw.createLabel(strings[0], 0, 0);
			label.setForeground(Color.blue);
			llw.addComponent(sequence, 10);

			setRightComponent(llw);
			setLeftComponent(leftPanel);

			setResizeWeight(1.0);
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);
		}
	}

	public static boolean flag= false; 

	private static final int[] indices= {1, 101, 33, 14, 20}; 

	// strings are stored XOR-masked with a five-value key
	private static final String[] strings;
	static
	{
		String[] encoded= {"", "", ""};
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
