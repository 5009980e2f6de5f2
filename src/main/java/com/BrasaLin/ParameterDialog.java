package com.BrasaLin;

import com.SoldeBex.Tools.Tools_Widget;
import com.SoldeBex.Windows.Shared.GridLayoutWidget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Modal dialog with a message and one labelled text field per label. After it closes, accepted tells
 * whether OK was pressed, and getValue/getInt read a field's number held to [min, max].
 */
public class ParameterDialog extends JDialog implements ActionListener {

	public boolean accepted = false;

	protected JLabel messageLabel = new JLabel(" ");
	protected JTextField[] fields;
	protected JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
	protected JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));

	public ParameterDialog(Frame parent, String title, String... labels) {
		super(parent, title, true);
		LinearLayoutWidget layout = LinearLayoutWidget.vert(3, null);
		layout.addComponent(messageLabel, 0);
		GridLayoutWidget grid = layout.createGridLayoutWidget(3, 10);
		fields = new JTextField[labels.length];
		for (int i = 0; i < labels.length; i++) {
			fields[i] = new JTextField(12);
			grid.addSimple(i, new JLabel(labels[i]), fields[i]);
		}
		LinearLayoutWidget buttons = layout.createHorizontal(3, null, 0);
		buttons.addStretch(10);
		buttons.addComponent(okButton, 0);
		buttons.addComponent(cancelButton, 0);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getRootPane().setDefaultButton(okButton);
		getContentPane().add(layout, BorderLayout.CENTER);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	public void setField(int index, String text) {
		fields[index].setText(text);
	}

	/** Shows the message above the fields and waits until the dialog is closed. */
	public void showDialog(String message) {
		messageLabel.setText(message == null || message.isEmpty() ? " " : message);
		show();
	}

	/** Waits until the dialog is closed; accepted is false unless OK closed it. */
	@SuppressWarnings("deprecation")
	@Override
	public void show() {
		accepted = false;
		pack();
		setLocationRelativeTo(getOwner());
		super.show();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		accepted = e.getSource() == okButton;
		setVisible(false);
	}

	public double getValue(int index, double dflt, double min, double max) {
		return Tools_Widget.extractDouble(fields[index], dflt, min, max);
	}

	public int getInt(int index, int dflt, int min, int max) {
		return Tools_Widget.extractInteger(fields[index], dflt, min, max);
	}
}
