package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Tools.Tools_Widget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * A panel that writes a header value of the current ensemble's traces into the shot or the receiver table: the
 * subclass applies it to the shots or to the receivers, scaled by the percent field, into the column of the layer
 * field's number; each value written is listed in the change log.
 */
public abstract class AbstractTask extends LinearLayoutWidget implements ActionListener
{
	protected final int taskId;
	protected Ensemble ensemble = new Ensemble();
	protected int columnKey = 1;
	protected JTextField percentWidget;
	protected JTextField layerWidget;
	protected JButton shotButton;
	protected JButton receiverButton;
	protected final ChangeLog changes = new ChangeLog();

	protected AbstractTask(int taskId)
	{
		super(Direction.Vertical, 3, null);
		this.taskId = taskId;
		percentWidget = createSubTextField("%", "50", null);
		layerWidget = createSubTextField("Layer", "1", null);
		LinearLayoutWidget buttons = createHorizontal(0, null, 0);
		shotButton = buttons.createButton("Shots", this, 1);
		receiverButton = buttons.createButton("Receivers", this, 1);
		addComponent(new JScrollPane(new JList<>(changes)), 10);
	}

	public abstract void applyShotCorrection();

	public abstract void applyReceiverCorrection();

	public ChangeLog changeLog()
	{
		return changes;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		columnKey = Tools_Widget.extractInteger(layerWidget, 1, 1, Ensemble.MaxPassCount);
		if (e.getSource() == shotButton)
			applyShotCorrection();
		if (e.getSource() == receiverButton)
			applyReceiverCorrection();
	}

	/** The values written, one line each: table, column, id and value. */
	public static class ChangeLog extends DefaultListModel<String>
	{
		public void record(String table, String column, int id, double value)
		{
			addElement(table + " " + column + " " + id + " = " + value);
		}
	}
}
