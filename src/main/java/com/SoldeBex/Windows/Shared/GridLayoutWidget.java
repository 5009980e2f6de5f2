package com.SoldeBex.Windows.Shared;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** A panel that places its children in cells of rows and columns; the weights share out the spare space. */
public class GridLayoutWidget extends JPanel {

	protected int padding;

	public GridLayoutWidget(int padding) {
		this(padding, null);
	}

	public GridLayoutWidget(int padding, String title) {
		super(new GridBagLayout());
		this.padding = padding;
		if (title != null)
			setBorder(BorderFactory.createTitledBorder(title));
	}

	public void addComponent(Component c, int row, int col) {
		addComponent(c, row, col, 1.0, 1.0);
	}

	public void addComponent(Component c, int row, int col, double weightRow, double weightCol) {
		addComponent(c, row, col, weightRow, weightCol, 1, 1);
	}

	public void addComponent(Component c, int row, int col, double weightRow, double weightCol, int rowSpan, int colSpan) {
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridy = row;
		gc.gridx = col;
		gc.weighty = weightRow;
		gc.weightx = weightCol;
		gc.gridheight = rowSpan;
		gc.gridwidth = colSpan;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(padding, padding, padding, padding);
		add(c, gc);
	}

	/** A row of a label and the field it names; the field takes the spare width. */
	public void addSimple(int row, Component label, Component field) {
		addSimple(row, label, field, null, 0, 10, 0);
	}

	public void addSimple(int row, Component first, Component second, Component third, int firstWeight, int secondWeight, int thirdWeight) {
		addComponent(first, row, 0, 0.0, firstWeight);
		addComponent(second, row, 1, 0.0, secondWeight);
		if (third != null)
			addComponent(third, row, 2, 0.0, thirdWeight);
	}
}
