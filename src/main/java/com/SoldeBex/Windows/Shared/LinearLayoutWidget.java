/*
 * Builds Swing layouts on GridBagLayout, and every child goes through addComponent, which puts it
 * in the next cell along the panel's direction. The create helpers make a widget, attach an
 * optional listener, add it with the given weight and return it. The nested helpers add a child
 * LinearLayoutWidget or GridLayoutWidget, so panels are built as trees. Children must be added in
 * display order, since a child's position is fixed when it is inserted.
 */
package com.SoldeBex.Windows.Shared;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A panel that lines its children up in one direction; a child's weight shares out the spare length (0 keeps its own size). */
public class LinearLayoutWidget extends JPanel {

	public enum Direction { Vertical, Horizontal }

	protected Direction direction;
	protected int padding;
	/**
	 * The number of children added so far, which is also the cell index the next child gets; it
	 * only grows.
	 */
	protected int count = 0;

	public LinearLayoutWidget(Direction direction, int padding, String title) {
		super(new GridBagLayout());
		this.direction = direction;
		this.padding = padding;
		if (title != null)
			setBorder(BorderFactory.createTitledBorder(title));
	}

	public static LinearLayoutWidget vert(int padding, String title) {
		return new LinearLayoutWidget(Direction.Vertical, padding, title);
	}

	public void addComponent(Component c, int weight) {
		GridBagConstraints gc = new GridBagConstraints();
		boolean vertical = direction == Direction.Vertical;
		// A vertical panel stacks its children down column 0 and a horizontal one runs them along
		// row 0, so the third child of a vertical panel lands at gridx 0, gridy 2.
		gc.gridx = vertical ? 0 : count;
		gc.gridy = vertical ? count : 0;
		// Across the direction the weight is always 1. Along it, the caller's weight splits the
		// spare length, so children weighted 0, 10 and 10 leave the first at its size and give the
		// other two half each.
		gc.weightx = vertical ? 1.0 : weight;
		gc.weighty = vertical ? weight : 1.0;
		// A weighted child fills both ways; an unweighted one only stretches across the direction
		// and keeps its preferred length along it.
		gc.fill = weight > 0 ? GridBagConstraints.BOTH : vertical ? GridBagConstraints.HORIZONTAL : GridBagConstraints.VERTICAL;
		gc.insets = new Insets(padding, padding, padding, padding);
		add(c, gc);
		count++;
	}

	public void addStretch(int weight) {
		// An empty label acts as a spacer that takes spare length in proportion to its weight.
		addComponent(new JLabel(), weight);
	}

	public JLabel createGapLabel(int size) {
		JLabel gap = new JLabel();
		gap.setPreferredSize(new Dimension(size, size));
		// With weight 0 the gap keeps its preferred size along the direction, though it still
		// stretches across it.
		addComponent(gap, 0);
		return gap;
	}

	public JLabel createLabel(String text, int alignment, int weight) {
		JLabel label = new JLabel(text, alignment);
		addComponent(label, weight);
		return label;
	}

	public JButton createButton(String text, ActionListener listener, int weight) {
		JButton button = new JButton(text);
		if (listener != null)
			button.addActionListener(listener);
		addComponent(button, weight);
		return button;
	}

	public JCheckBox createCheckBox(String text, int weight, ItemListener listener) {
		JCheckBox box = new JCheckBox(text);
		if (listener != null)
			box.addItemListener(listener);
		addComponent(box, weight);
		return box;
	}

	/** Adds a row of a label and a text field, and returns the field. */
	public JTextField createSubTextField(String label, String text, ActionListener listener) {
		JTextField field = new JTextField(text);
		if (listener != null)
			field.addActionListener(listener);
		// The label and field sit in a nested horizontal row of weight 0. In that row the label
		// keeps its size and the field, weighted 10, takes the rest of the width.
		LinearLayoutWidget row = createHorizontal(0, null, 0);
		row.addComponent(new JLabel(label), 0);
		row.addComponent(field, 10);
		return field;
	}

	/** Adds a row of a label and a combo box, and returns the combo box. */
	public JComboBox<String> createSubComboBox(String label, ItemListener listener) {
		JComboBox<String> combo = new JComboBox<>();
		if (listener != null)
			combo.addItemListener(listener);
		// Uses the same row arrangement as createSubTextField, with the combo box taking the spare
		// width.
		LinearLayoutWidget row = createHorizontal(0, null, 0);
		row.addComponent(new JLabel(label), 0);
		row.addComponent(combo, 10);
		return combo;
	}

	public LinearLayoutWidget createLinearLayoutWidget(Direction dir, int padding, String title, int weight) {
		LinearLayoutWidget child = new LinearLayoutWidget(dir, padding, title);
		addComponent(child, weight);
		return child;
	}

	public LinearLayoutWidget createVertical(int padding, String title, int weight) {
		return createLinearLayoutWidget(Direction.Vertical, padding, title, weight);
	}

	public LinearLayoutWidget createHorizontal(int padding, String title, int weight) {
		return createLinearLayoutWidget(Direction.Horizontal, padding, title, weight);
	}

	public GridLayoutWidget createGridLayoutWidget(int padding, String title, int weight) {
		GridLayoutWidget grid = new GridLayoutWidget(padding, title);
		addComponent(grid, weight);
		return grid;
	}

	public GridLayoutWidget createGridLayoutWidget(int padding, int weight) {
		return createGridLayoutWidget(padding, null, weight);
	}
}
