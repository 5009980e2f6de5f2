/*
 * Registers with the sequence when built and appends one line for each event, whose data is the
 * index of the selected step.
 */
package com.BrasaLin;

import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Sequence;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** The log of an interactive sequence: a line for each step selected in it, with the step's name. */
public class SequenceLogPanel extends JPanel implements GenericObjectListener.Listener {

	protected final EnsembleWorker_Sequence sequence;
	protected final JTextArea log = new JTextArea();

	public SequenceLogPanel(EnsembleHost host, EnsembleWorker_Sequence sequence) {
		super(new BorderLayout());
		this.sequence = sequence;
		log.setEditable(false);
		add(new JScrollPane(log), BorderLayout.CENTER);
		sequence.addListener(this);
	}

	@Override
	public void handleGenericObjectListener(Object source, Object data) {
		try {
			// The index is zero-based but is shown one-based: index 2 logs "3: " and that step's
			// concat() text. A value that is not an Integer, or is out of range, goes to
			// ExceptionMonitor and logs nothing.
			int index = (Integer) data;
			log.append((index + 1) + ": " + sequence.steps().get(index).concat() + "\n");
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
