/*
 * Lays out the linear and grid widgets by hand, with no window shown, and checks sizes and
 * positions. It also checks the combo wrapper, which keeps a preferred string across list changes
 * and tells listeners only of selections not made by setStringArray.
 */
package com.SoldeBex.Windows.Shared;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LayoutWidgetTest {

	/**
	 * No window is shown, so the size is set and layout is run by hand.
	 */
	static void layOut(Container c, int width, int height) {
		c.setSize(width, height);
		layOut(c);
	}

	/**
	 * The parent is laid out before its children so that each child already has its size when its
	 * own layout runs.
	 */
	static void layOut(Container c) {
		c.doLayout();
		for (Component child : c.getComponents())
			if (child instanceof Container)
				layOut((Container) child);
	}

	/**
	 * Only direct children are searched; null if none carries that text.
	 */
	static JLabel labelNamed(Container c, String text) {
		for (Component child : c.getComponents())
			if (child instanceof JLabel && text.equals(((JLabel) child).getText()))
				return (JLabel) child;
		return null;
	}

	@Test
	void weightedChildrenTakeTheSpareLengthInTheWidgetsDirection() {
		LinearLayoutWidget column = LinearLayoutWidget.vert(0, null);
		JLabel fixed = new JLabel("fixed");
		JPanel stretched = new JPanel();
		column.addComponent(fixed, 0);
		// The weight-10 panel takes all spare height, while the weight-0 label keeps its preferred
		// height.
		column.addComponent(stretched, 10);
		layOut(column, 200, 400);
		assertEquals(fixed.getPreferredSize().height, fixed.getHeight());
		// The stretched panel gets 400 minus the label's height.
		assertEquals(400 - fixed.getHeight(), stretched.getHeight());
		assertTrue(fixed.getY() < stretched.getY());
		assertEquals(200, fixed.getWidth(), "across the direction every child is as wide as the widget");

		LinearLayoutWidget row = new LinearLayoutWidget(LinearLayoutWidget.Direction.Horizontal, 0, null);
		JLabel left = new JLabel("left");
		// The stretch, added first with weight 10, takes the spare width ahead of the label and
		// pushes it to x = 300 − preferred width.
		row.addStretch(10);
		row.addComponent(left, 0);
		layOut(row, 300, 50);
		assertEquals(300 - left.getPreferredSize().width, left.getX(), "the stretch pushes the label to the right end");
		assertEquals(50, left.getHeight());
	}

	@Test
	void factoryHelpersAddWhatTheyReturn() {
		LinearLayoutWidget widget = new LinearLayoutWidget(LinearLayoutWidget.Direction.Vertical, 3, "title");
		// The label and field are placed together in one row, and that row is what is added to the
		// widget.
		JTextField field = widget.createSubTextField("name", "text", null);
		AtomicInteger pressed = new AtomicInteger();
		JButton button = widget.createButton("run", e -> pressed.incrementAndGet(), 0);
		LinearLayoutWidget nested = widget.createHorizontal(0, null, 10);
		GridLayoutWidget grid = widget.createGridLayoutWidget(0, "grid", 0);

		assertEquals("text", field.getText());
		Container fieldRow = field.getParent();
		assertSame(widget, fieldRow.getParent());
		assertNotNull(labelNamed(fieldRow, "name"), "the field's label stands in the same row");
		assertSame(widget, button.getParent());
		button.doClick();
		assertEquals(1, pressed.get());
		assertSame(widget, nested.getParent());
		assertSame(widget, grid.getParent());
		// The four children are the field row, the button, the nested widget and the grid.
		assertEquals(4, widget.getComponentCount());

		layOut(widget, 300, 400);
		assertTrue(fieldRow.getY() < button.getY() && button.getY() < nested.getY() && nested.getY() < grid.getY(), "children follow in the order they were added");
		// The field row keeps its preferred height rather than stretching.
		assertEquals(fieldRow.getPreferredSize().height, fieldRow.getHeight());
	}

	@Test
	void gridRowsPutTheLabelLeftAndGiveTheFieldTheSpareWidth() {
		GridLayoutWidget grid = new GridLayoutWidget(0);
		JLabel label0 = new JLabel("first"), label1 = new JLabel("second row");
		JTextField field0 = new JTextField(), field1 = new JTextField();
		// Each call fills one row, with the label in column 0 and the field next to it.
		grid.addSimple(0, label0, field0);
		grid.addSimple(1, label1, field1);
		JLabel a = new JLabel("a"), c = new JLabel("c");
		JTextField b = new JTextField();
		// Three columns with weights 0, 10 and 0 make the middle field take the spare width.
		grid.addSimple(2, a, b, c, 0, 10, 0);
		layOut(grid, 400, 200);

		// The first column is as wide as "second row", the widest label.
		assertEquals(label1.getPreferredSize().width, label1.getWidth(), "the label column is as wide as its widest label");
		assertEquals(label0.getX(), label1.getX());
		assertEquals(label1.getWidth(), field0.getX());
		assertTrue(field0.getY() < field1.getY());
		assertEquals(field0.getX(), b.getX());
		assertEquals(c.getX(), field0.getX() + field0.getWidth(), "the field takes the width up to the third column");
		// The last column ends at the grid's right edge.
		assertEquals(400, c.getX() + c.getWidth());
		assertEquals(c.getPreferredSize().width, c.getWidth());
	}

	@Test
	void comboKeepsThePreferredStringAndTellsOnlyTheUsersChoice() throws Exception {
		// "b" is the preferred string, selected whenever a list holds it.
		ComboStringListWrapper combo = new ComboStringListWrapper("b");
		AtomicInteger told = new AtomicInteger();
		com.SoldeBex.Shared.GenericObjectListener.Listener l = (source, data) -> {
			assertSame(combo, source);
			told.incrementAndGet();
		};
		combo.listener().addListener(l);

		combo.setStringArray(new java.util.ArrayList<>(java.util.List.of("a", "b", "c")));
		assertEquals("b", combo.getSelectedString());
		// When the preferred string is absent, the first item is selected.
		combo.setStringArray(new java.util.ArrayList<>(java.util.List.of("x", "y")));
		assertEquals("x", combo.getSelectedString());
		combo.setStringArray(new java.util.ArrayList<>(java.util.List.of("c", "b")));
		assertEquals("b", combo.getSelectedString(), "the preferred string comes back when the list holds it again");
		assertEquals(0, told.get(), "filling the list is not the user's choice");

		// A selection made outside setStringArray counts as the user's, and listeners are told
		// once.
		SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(0));
		assertEquals(1, told.get());
		combo.setStringArray(new java.util.ArrayList<>(java.util.List.of("a", "b", "c")));
		// The chosen "c" has become the preferred string, so it is selected in the new list.
		assertEquals("c", combo.getSelectedString(), "the user's choice becomes the preferred string");
		combo.setStringArray(new java.util.ArrayList<>());
		// An empty list selects the empty string.
		assertEquals("", combo.getSelectedString());
		assertNotNull(l); // the listeners are held weakly
	}
}
