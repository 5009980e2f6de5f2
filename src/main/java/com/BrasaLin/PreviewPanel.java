/*
 * The controls above a pie chart set its sector. A spinner change copies both angles into the
 * chart's fields. The checkbox copies the mirrored flag, and each change ends in a repaint.
 */
package com.BrasaLin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Previews a sector of directions on a disc: its centre angle and its width in degrees, and whether the opposite
 * sector is taken too.
 */
public class PreviewPanel extends JPanel implements ChangeListener, ActionListener {

	protected PieChartPanel chart = new PieChartPanel(this);
	/**
	 * Centre angle runs from -360 to 360 in steps of 5 and starts at 0. Width runs from 0 to 360
	 * in steps of 5 and starts at 45.
	 */
	protected JSpinner angleSpinner = new JSpinner(new SpinnerNumberModel(0.0, -360.0, 360.0, 5.0));
	protected JSpinner sweepSpinner = new JSpinner(new SpinnerNumberModel(45.0, 0.0, 360.0, 5.0));
	protected JCheckBox mirroredBox = new JCheckBox();

	public PreviewPanel() {
		super(new BorderLayout());
		JPanel controls = new JPanel();
		controls.add(angleSpinner);
		controls.add(sweepSpinner);
		controls.add(mirroredBox);
		add(controls, BorderLayout.NORTH);
		add(chart, BorderLayout.CENTER);
		chart.setPreferredSize(new java.awt.Dimension(300, 300));
		angleSpinner.addChangeListener(this);
		sweepSpinner.addChangeListener(this);
		mirroredBox.addActionListener(this);
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		// Both spinners share this listener, so either change re-reads both values. The models
		// were built from doubles, which makes the Double casts hold.
		chart.startAngle = (Double) angleSpinner.getValue();
		chart.sweepAngle = (Double) sweepSpinner.getValue();
		chart.repaint();
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		chart.mirrored = mirroredBox.isSelected();
		chart.repaint();
	}
}
