package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Fits a straight line, by least squares, to two columns of the project's shot table, and shows its slope and
 * intercept.
 */
public class FitPanel extends JPanel implements ActionListener {

	protected JComboBox<String> xBox = new JComboBox<>();
	protected JComboBox<String> yBox = new JComboBox<>();
	protected JLabel resultLabel = new JLabel();

	public FitPanel() {
		try {
			Table_Abstract table = AppContext.getInstance().shotTable();
			for (int col = 0; col < table.column_count(); col++) {
				xBox.addItem(table.column_name(col));
				yBox.addItem(table.column_name(col));
			}
			add(xBox);
			add(yBox);
			add(resultLabel);
			xBox.addActionListener(this);
			yBox.addActionListener(this);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		double[] line = fit(AppContext.getInstance().shotTable(), xBox.getSelectedIndex(), yBox.getSelectedIndex());
		resultLabel.setText(line == null ? "" : line[0] + "   " + line[1]);
		// the frame was packed before the label held a result
		((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, this)).pack();
	}

	/** The slope and intercept of the line y = slope * x + intercept over the rows holding both numbers; null when x does not vary. */
	public static double[] fit(Table_Abstract table, int xCol, int yCol) {
		double n = 0, sx = 0, sy = 0, sxx = 0, sxy = 0;
		for (int row = 0; row < table.row_count(); row++) {
			if (table.canConvertToDouble(row, xCol) && table.canConvertToDouble(row, yCol)) {
				double x = table.getDouble(row, xCol);
				double y = table.getDouble(row, yCol);
				n++;
				sx += x;
				sy += y;
				sxx += x * x;
				sxy += x * y;
			}
		}
		double d = n * sxx - sx * sx;
		if (n < 2 || d == 0) {
			return null;
		}
		double slope = (n * sxy - sx * sy) / d;
		return new double[] {slope, (sy - slope * sx) / n};
	}
}
