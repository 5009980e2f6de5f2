/*
 * Modal dialog with one row per project layer, each row holding a numbered label, a text field and
 * an apply button, plus a close button below. Pressing a row's button reads that field as a
 * number, runs two database updates for that layer's column, refreshes the tables and records the
 * change in the project history. The button and field lists are filled together, so a button and
 * its field share an index, and actionPerformed relies on that. Failures are passed to
 * ExceptionMonitor instead of propagating.
 */
package com.BrasaLin;

import com.SoldeBex.Data.History;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Tools.Tools_Widget;
import com.SoldeBex.Windows.Shared.GridLayoutWidget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class NewShotDialog extends JDialog implements ActionListener, GenericObjectListener.Listener
{
	public NewShotDialog()
	{
		super();
		try
		{
			getContentPane().setLayout(new BorderLayout());
			AppContext.getInstance();
			int nextRow = 0;

			int layerCount = AppContext.getProject().layerModel().layerCount();
			GridLayoutWidget grid = new GridLayoutWidget(3);

			// Layers are numbered from 1 here, so row index is i - 1; actionPerformed maps back
			// with i + 1.
			for(int i = 1; i <= layerCount; i++)
			{
				JLabel label = new JLabel(String.format(strings[9], i));
				JTextField edit = new JTextField(strings[4]);
				JButton button = new JButton(strings[7]);
				button.addActionListener(this);
				// Adding the button and the field in the same step keeps buttons.get(k) and
				// fields.get(k) on the same row.
				buttons.add(button);
				fields.add(edit);
				grid.addComponent(label, nextRow, 0, 1, 0);
				grid.addComponent(edit, nextRow, 1, 1, 2);
				grid.addComponent(button, nextRow, 2, 1, 0);
				++nextRow;
			}

			LinearLayoutWidget buttonLayout = new LinearLayoutWidget(LinearLayoutWidget.Direction.Horizontal, 3, null);
			buttonLayout.addStretch(10);
			buttonLayout.addComponent(closeButton, 0);
			buttonLayout.addStretch(10);
			closeButton.addActionListener(this);

			getContentPane().add(grid, strings[6]);
			getContentPane().add(buttonLayout, strings[5]);
			setModalityType(ModalityType.APPLICATION_MODAL);
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			pack();
			setSize(getSize().width + 100, getSize().height);
			setTitle(strings[8]);
			setLocationRelativeTo(null);
			setVisible(true);
			requestFocus();
		}
		catch (Exception e)
		{
			ExceptionMonitor.add(e);
		}
	}

	public void handleGenericObjectListener(Object src, Object param)
	{
	}

	public void actionPerformed(ActionEvent e)
	{
		try
		{
			AppContext context = AppContext.getInstance();
			// Linear search over the row buttons; the matched index picks both the field and the
			// layer, e.g. the third button (i = 2) updates layer 3.
			for (int i = 0; i < buttons.size(); ++i)
			{
				if (e.getSource() == buttons.get(i))
				{
					JTextField edit = fields.get(i);
					double value = Tools_Widget.extractDouble(edit, 2000.0, 10.0, 50000.0);
					String name = Pecos.getColNameVel(i + 1);
					// Both updates are format strings filled with the column name and the value;
					// the tables are refreshed only after both have run.
					context.getDatabaseAccess().executeUpdate(String.format(strings[2], name, value));
					context.getDatabaseAccess().executeUpdate(String.format(strings[1], name, value));
					context.refreshTables();
					History history = context.getProject().getHistory();
					history.addWithTime(strings[0]);
					history.add(name + strings[3] + Double.toString(value));
				}
			}

			if (e.getSource() == closeButton)
				dispose();
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}

	/**
	 * Built from strings[10]; the static table is ready because class initialisation finishes
	 * before any instance field initialiser runs.
	 */
	protected JButton closeButton = new JButton(strings[10]);
	protected ArrayList<JButton> buttons = new ArrayList<JButton>();
	protected ArrayList<JTextField> fields = new ArrayList<JTextField>();

	private static final String[] strings;

	static {
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		final String[] buffer = new String[encoded.length];
		System.arraycopy(encoded, 0, buffer, 0, encoded.length);
		// Rewrites each table entry by XOR with a key character chosen by position modulo 5; the
		// loop breaks after index 10, covering all eleven entries.
		for (int i = 0;;i++)
		{
			final char[] chars = buffer[i].toCharArray();
			for (int j = 0, l = chars.length; j < l; j++)
			{
				char c = chars[j];
				switch (j % 5)
				{
				case 0:
					c ^= '-';
					break;
				case 1:
					c ^= 'a';
					break;
				case 2:
					c ^= '^';
					break;
				case 3:
					c ^= 't';
					break;
				default:
					c ^= 'D';
					break;
				}
				chars[j] = c;
			}
			buffer[i] = new String(chars).intern();
			if (i == 10)
				break;
		}
		strings = buffer;
	}

}
