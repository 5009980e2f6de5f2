/*
 * Shows a chart panel beside controls for splitting the chart's data values into two classes at a
 * chosen index. updateStatistics reads the chart's data array and sums the values up to and
 * including the index as the first class and the rest as the second. It writes the index, both
 * counts and the first-class percentage into four labels, and calls clearStatistics first to blank
 * them. The radio buttons and the run button report to the caller's ActionListener.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_Strings;
import com.SoldeBex.Windows.Shared.ComboStringListWrapper;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class FoldStatsWidget extends LinearLayoutWidget {
	public LogChartPanel model;
	
	public ComboStringListWrapper stringList;
	public JComboBox<String> comboBox;
	
	public ButtonGroup buttonGroup;
	public JRadioButton firstRadio;
	public JRadioButton secondRadio;
	public JButton runButton;
	public JTextField inputField;
	
	public JLabel indexLabel;
	public JLabel firstCountLabel;
	public JLabel secondCountLabel;
	public JLabel percentLabel;

	final FilterListWidget owner;
	
	public FoldStatsWidget(FilterListWidget owner, Color background, ActionListener actionListener) {
		super(LinearLayoutWidget.Direction.Horizontal, 0, null);
		
		this.owner = owner;
		
		this.model = new LogChartPanel(this.owner);
		
		this.stringList = new ComboStringListWrapper();
		this.comboBox = new JComboBox<String>();
		
		this.buttonGroup = new ButtonGroup();
		// Components are created before the try block, so every field except runButton is non-null
		// even if layout fails; runButton is only set inside it.
		this.firstRadio = new JRadioButton(strings[4]);
		this.secondRadio = new JRadioButton(strings[3]);
		this.inputField = new JTextField(strings[2]);
		this.indexLabel = new JLabel(" ");
		this.firstCountLabel = new JLabel(" ");
		this.secondCountLabel = new JLabel(" ");
		this.percentLabel = new JLabel(" ");
		
		try {
			LinearLayoutWidget leftPanel = this.createVertical(0, null, 0);

			LinearLayoutWidget classGroup = leftPanel.createVertical(0, strings[6], 0);
			classGroup.addComponent(this.stringList, 0);
			classGroup.addComponent(this.comboBox, 0);

			LinearLayoutWidget radioGroup = leftPanel.createVertical(0, strings[1], 0);
			radioGroup.addComponent(this.firstRadio, 0);
			radioGroup.addComponent(this.secondRadio, 0);
			// The ButtonGroup makes the two radios exclusive, and the second one starts selected.
			this.buttonGroup.add(this.firstRadio);
			this.buttonGroup.add(this.secondRadio);
			this.secondRadio.setSelected(true);
			this.firstRadio.addActionListener(actionListener);
			this.secondRadio.addActionListener(actionListener);
			
			LinearLayoutWidget statsGroup = leftPanel.createVertical(0, strings[7], 0);
			statsGroup.addComponent(this.indexLabel, 0);
			statsGroup.addComponent(this.firstCountLabel, 0);
			statsGroup.addComponent(this.secondCountLabel, 0);
			statsGroup.addComponent(this.percentLabel, 0);
			
			LinearLayoutWidget fitGroup = leftPanel.createVertical(0, strings[5], 0);
			this.runButton = fitGroup.createButton(strings[5], actionListener, 0);
			fitGroup.addComponent(new JLabel(strings[0]), 0);
			fitGroup.addComponent(this.inputField, 0);
			
			leftPanel.addStretch(10);
			this.addComponent(this.model, 10);
			this.model.background = background;
			
		} catch(Exception ex) {
			ExceptionMonitor.add(ex);
		} 
	}
	
	public void updateStatistics(int index) {
		try {
			
			// Clearing first means the labels stay blank when there is no data or when a later
			// step throws.
			this.clearStatistics();
			
			if (this.model.data == null) return;
			
			// The index is clamped to the data range: a negative index counts from 0, and an index
			// past the end uses the last value, so the second class is empty.
			int validIndex = Math.max(index, 0);
			validIndex = Math.min(validIndex, this.model.data.values.length-1);
			
			int firstClassCount = 0;
			int secondClassCount = 0;
			int classCount = 0;
			
			int i = 0;
			// Example: values {2, 3, 5} with index 0 give a first count of 2 and a second count of
			// 8, because values from index 1 on fall into the second class. An empty array clamps
			// the index to -1, so neither loop runs and both counts are 0.
			while (i <= validIndex) {
				firstClassCount += this.model.data.values[i];
				i++;
			}
			while (i < this.model.data.values.length) {
				secondClassCount += this.model.data.values[i];
				i++;
			}
			classCount = firstClassCount + secondClassCount;
			
			// The 0.001 added to the total avoids division by zero. With no counts the percent is
			// 0, and for {2, 3, 5} at index 0 it is 200/10.001, about 20.
			double firstPercent = 100.0*firstClassCount/(classCount + .001);
			double secondPercent = 100.0*secondClassCount/(classCount + .001);
			
			String percentString = Tools_Strings.getString(firstPercent, 3);

			// The shown index is one-based, so a clamped index of 0 is displayed as 1.
			this.indexLabel.setText(strings[8] + Integer.toString(validIndex + 1));
			this.firstCountLabel.setText(strings[11] + Integer.toString(firstClassCount));
			this.secondCountLabel.setText(strings[10] + Integer.toString(secondClassCount));
			this.percentLabel.setText(strings[9] + percentString);

		} catch(Exception ex) {
			ExceptionMonitor.add(ex);
		} 
	}
	
	public void clearStatistics() {
		this.indexLabel.setText(strings[12]);
		this.firstCountLabel.setText(strings[12]);
		this.secondCountLabel.setText(strings[12]);
		this.percentLabel.setText(strings[12]);
	}

	private static final String[] strings = new String[] {
		/* Array              Index
		/* ---------------------------------------- */
		   "".intern(),
		   "".intern(),  // 1
		   "".intern(),  // 2
		   "".intern(),  // 3
		   "".intern(),  // 4
		   "".intern(),  // 5
		   "".intern(),  // 6
		   "".intern(),  // 7
		   "".intern(),  // 8
		   "".intern(),  // 9
		   "".intern(),  // 10
		   "".intern(),  // 11
		   "".intern()  // 12
	};
}
