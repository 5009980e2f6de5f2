/*
 * Lets the user enter a value and fills the application's bin grid with either a velocity or a
 * time per cell, taken from a VelocityModel at that value depending on the mode. A click on the
 * run button reaches actionPerformed, which computes every cell from its x and y position. It then
 * replaces the layers of the embedded options view with the grid and two curve layers and
 * refreshes the view.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_Widget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class VelocityGridWidget extends LinearLayoutWidget implements ActionListener {
	protected VelocityModel model = new VelocityModel();
	protected VelocityMode mode = VelocityMode.Velocity;
	protected BooleanOption options = new BooleanOption(false);
	protected JTextField valueField = new JTextField(strings[2]);
	protected JButton runButton;
	
	/**
	 * The model and mode passed in replace the field defaults; layout failures are logged and
	 * leave the widget partly built.
	 */
	public VelocityGridWidget(VelocityModel model, VelocityMode mode) {
		super(Direction.Vertical, 0, null);
		
		try {
			
			this.model = model;
			this.mode = mode;
			
			LinearLayoutWidget modeBox = this.createLinearLayoutWidget(LinearLayoutWidget.Direction.Horizontal, 3, null, 0);
			modeBox.addComponent(new JLabel(strings[0]), 0);
			this.valueField.setMinimumSize(new Dimension(200, 20));
			this.valueField.setPreferredSize(new Dimension(200, 20));
			modeBox.addComponent(this.valueField, 0);
			
			this.runButton = modeBox.createButton(strings[1], this, 0);
			modeBox.addStretch(10);
			
			this.addComponent(this.options, 10);
			
			this.options.getView().initialize();
			
		} catch(Exception ex) {
			ExceptionMonitor.add(ex);
		} 
	}
	
	/**
	 * Returns null when the AppContext lookup throws, after logging the error.
	 */
	protected DatabaseAccess currentModel() {
		DatabaseAccess returnValue = null;
		try {
			AppContext context = AppContext.getInstance();
			returnValue = context.getDatabaseAccess();

		} catch(Exception ex) {
			ExceptionMonitor.add(ex);
			returnValue = null;
		} 
		return returnValue;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			
			// The value is read from the text field by Tools_Widget.extractDouble and narrowed to
			// float for each model call.
			double targetValue = Tools_Widget.extractDouble(this.valueField, 1000, 1, 30000);

			BinGeometry grid = AppContext.getInstance().binGeometry();
			float[][] data = grid.getValues();
			
			for (int i = 0; i < grid.numInline(); i++) {
				for (int c = 0; c < grid.numCrossline(); c++) {
					
					double x = grid.getX(i, c);
					double y = grid.getY(i, c);
					
					if (this.mode == VelocityMode.Velocity) {
						// Any mode other than Velocity takes the time branch.
						data[i][c] = this.model.getVelocity(x, y, (float)targetValue);
					} else {
						data[i][c] = (this.model.getTime(x, y, (float)targetValue, true));
					}
				}
			}
			
			// Old layers are cleared first so repeated runs do not stack layers, and the refresh
			// comes last so the view draws the new set.
			this.options.getView().clearLayers();
			
			this.options.getView().addLayer(grid, -9999);
			this.options.getView().addLayer(CurveFunctionFactory.create(strings[4]), -9999);
			this.options.getView().addLayer(CurveFunctionFactory.create(strings[3]), -9999);
			this.options.getView().getLayerSettings().setType(LayerType.Basemap);
		
			
			this.options.getView().refresh();

		} catch(Exception ex) {
			ExceptionMonitor.add(ex);
		} 
	}

	private static final String[] strings = new String[] {
		/* Array              Index
		/* ---------------------------------------- */
		   "".intern(),  // 0
		   "".intern(),  // 1
		   "".intern(),  // 2
		   "".intern(),  // 3
		   "".intern()  // 4
	};

}
