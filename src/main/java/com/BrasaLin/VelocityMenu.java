/*
 * Adds a menu to the given bar and routes each item's action to its own handler. The apply item
 * computes per-layer values for every receiver and shot table row, fills flagged rows with
 * distance-weighted averages of the unflagged ones, and exports the new columns. The compute item
 * turns those columns, plus the settings the user enters, into one offset column per row. Column
 * indexes and per-layer arrays are instance state that each table pass overwrites, and the compute
 * pass reads the columns the apply pass appended.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Windows.Shared.IComponentManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class VelocityMenu implements ActionListener
{
	/**
	 * The static strings array is filled when the class initializes, before this instance field
	 * initializer reads it.
	 */
	protected JMenu menu = new JMenu(strings[13]);

	protected JMenuItem calculateItem;
	protected JMenuItem closeItem;
	protected JMenuItem runItem;
	protected JMenuItem applyItem;
	protected JMenuItem computeItem;
	protected JMenuItem componentItem;

	/**
	 * Per-row working arrays indexed by layer; index layerCount is written, so at most 19 layers
	 * fit in 20 slots.
	 */
	protected double[] elevations = new double[20];
	protected double[] timeSteps = new double[20];
	protected double[] elevationDeltas = new double[20];
	protected double[] velocities = new double[20];
	protected double[] rayParameters = new double[20];

	/**
	 * Column indexes for the current table: elevation and velocity use 0..layerCount, time uses
	 * 1..layerCount, corrections use 0..layerCount-1.
	 */
	protected int[] elevationColumns = new int[20];
	protected int[] timeColumns = new int[20];
	protected int[] velocityColumns = new int[20];
	protected int[] correctionColumns = new int[20];

	/**
	 * Set by runStaticCorrections before computeStaticCorrections reads it.
	 */
	protected CorrectionSettings settings;
	/**
	 * Created on the first calculate action and reused for later ones.
	 */
	protected ResultsWindow resultWindow = null;

	public VelocityMenu(JMenuBar bars) {
		try {
			bars.add(menu);

			// Items appear in creation order, with the component item after a separator.
			calculateItem = createItem(menu, strings[15]);
			closeItem = createItem(menu, strings[14]);
			runItem = createItem(menu, strings[16]);
			applyItem = createItem(menu, strings[12]);
			computeItem = createItem(menu, strings[18]);

			menu.addSeparator();

			componentItem = createItem(menu, strings[17]);
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	/**
	 * Adds the item to the menu with this object as its listener; on failure the error is logged
	 * and null is returned, so that item never matches a source in actionPerformed.
	 */
	protected JMenuItem createItem(JMenu menu, String key) {
		try {
			JMenuItem item = new JMenuItem(key);
			menu.add(item);
			item.addActionListener(this);
			return item;
		} catch (Exception e) {
			ExceptionMonitor.add(e);
			return null;
		}
	}

	protected void clearState() {
	}

	private static final String[] strings;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	// XOR-decodes a string literal with a repeating five-value key
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 39;
					break;
				case 1:
					key = 61;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 59;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Clears the registry before adding, so the single configured summary record is all that
	 * processItems sees.
	 */
	protected void startRun() {
		try {
			JOptionPane.showMessageDialog(null, strings[7], "", JOptionPane.INFORMATION_MESSAGE);

			AppContext context = AppContext.getInstance();
			int layerCount = AppContext.getProject().layerModel().layerCount();
			ItemRegistry tableWriter = context.getItemRegistry();

			tableWriter.clearItems();

			SummaryRecord item = new SummaryRecord();
			item.visible = true;
			item.stacked = false;
			item.width = 200.0;
			item.parameters.string_put(strings[8], strings[6]);
			item.parameters.int_put(strings[11], 12);
			item.parameters.bool_put(strings[10], false);
			item.parameters.bool_put(strings[9], false);
			item.showGrid = false;
			item.showLegend = false;
			item.height = 100.0;
			item.showLabels = true;
			item.logScale = false;
			item.parameters.bool_put(strings[5], false);
			tableWriter.addItem(item);

			context.processItems();
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	/**
	 * Resolves the table's columns, appends one output column per layer, computes values for
	 * unflagged rows, then fills flagged rows from them. Unflagged rows must be done first because
	 * the flagged pass averages their finished values.
	 */
	protected void applyCorrections(Table_Abstract table) {
		try {
			AppContext context = AppContext.getInstance();
			int layerCount = AppContext.getProject().layerModel().layerCount();
			int columnIndex;

			// Layer 0 has elevation and velocity but no time column; the loop below covers layers
			// 1..layerCount.
			velocityColumns[0] = table.column_indexOfColumn(Pecos.getColNameVel(0));
			elevationColumns[0] = table.column_indexOfColumn(Pecos.getColNameElev(0));

			for (columnIndex = 1; columnIndex <= layerCount; columnIndex++) {
				velocityColumns[columnIndex] = table.column_indexOfColumn(Pecos.getColNameVel(columnIndex));
				elevationColumns[columnIndex] = table.column_indexOfColumn(Pecos.getColNameElev(columnIndex));
				timeColumns[columnIndex] = table.column_indexOfColumn(Pecos.getConvWave_DT(columnIndex));
			}

			for (columnIndex = 0; columnIndex < layerCount; columnIndex++) {
				// a second run writes again the column that the first one made
				correctionColumns[columnIndex] = table.column_indexOrAppend(Pecos.getConvWave_Vel(columnIndex), DataType.Double);
				context.getDatabaseAccess().addColumn(table.name(), Pecos.getConvWave_Vel(columnIndex), DataType.Double);
			}

			// columnIndex is reused here as the flag column that splits rows into the two passes.
			columnIndex = table.column_indexOfColumn(strings[0]);
			int latitudeColumn = table.column_indexOfColumn(strings[1]);
			int longitudeColumn = table.column_indexOfColumn(strings[2]);

			// Unflagged rows: compute per-layer values from elevations, times and velocities
			for (int rowIndex = 0; rowIndex < table.row_count(); rowIndex++) {
				boolean marked = table.getBool(rowIndex, columnIndex);
				if (marked) {
					continue;
				}

				elevations[0] = table.getDouble(rowIndex, elevationColumns[0]);
				velocities[0] = table.getDouble(rowIndex, velocityColumns[0]);

				for (int layer = 1; layer <= layerCount; layer++) {
					elevations[layer] = table.getDouble(rowIndex, elevationColumns[layer]);
					// Time values are scaled by 0.001, so 250 becomes 0.25.
					timeSteps[layer] = 0.001 * table.getDouble(rowIndex, timeColumns[layer]);
					velocities[layer] = table.getDouble(rowIndex, velocityColumns[layer]);
					// elevationDeltas[k] is the thickness between levels k and k+1, e.g.
					// elevations 100 and 80 give 20.
					elevationDeltas[layer - 1] = elevations[layer - 1] - elevations[layer];
				}

				// Layer values are built upward, since the correction for a layer uses
				// rayParameters of every layer above it, computed earlier in this same loop for
				// this row.
				for (int layer = 0; layer < layerCount; layer++) {
					double velocity = velocities[layer + 1];
					double correction = 0.0;

					for (int innerLayer = 0; innerLayer <= layer - 1; innerLayer++) {
						correction += elevationDeltas[innerLayer] * Math.sqrt(velocity * velocity - rayParameters[innerLayer] * rayParameters[innerLayer])
							/ (velocity * rayParameters[innerLayer]);
					}

					// The time is kept at least 0.001; e.g. thickness 10, velocity 1000 and time
					// 0.01 give 10*1000/sqrt(100+100) ≈ 707.1.
					double correctedTime = Math.max(0.001, timeSteps[layer + 1] - correction);
					rayParameters[layer] = elevationDeltas[layer] * velocity
						/ Math.sqrt(elevationDeltas[layer] * elevationDeltas[layer] + velocity * velocity * correctedTime * correctedTime);
				}

				for (int layer = 0; layer < layerCount; layer++) {
					table.putDouble(rowIndex, correctionColumns[layer], rayParameters[layer]);
				}
			}

			// Flagged rows: inverse-distance weighted average of the unflagged rows
			for (int rowIndex = 0; rowIndex < table.row_count(); rowIndex++) {
				boolean marked = table.getBool(rowIndex, columnIndex);
				if (!marked) {
					continue;
				}

				double latitude = table.getDouble(rowIndex, latitudeColumn);
				double longitude = table.getDouble(rowIndex, longitudeColumn);

				for (int layer = 0; layer < layerCount; layer++) {
					double numerator = 0.0;
					// Starting at 1e-20 keeps the division finite; with no unflagged rows the
					// result is 0.
					double denominator = 1.0E-20;

					for (int index = 0; index < table.row_count(); index++) {
						boolean skip = table.getBool(index, columnIndex);
						if (skip) {
							continue;
						}

						double latitudeDelta = latitude - table.getDouble(index, latitudeColumn);
						double longitudeDelta = longitude - table.getDouble(index, longitudeColumn);
						double value = table.getDouble(index, correctionColumns[layer]);

						// Weight falls with squared distance: zero offset gives 1, and offsets of
						// 10 and 0 give 100/200 = 0.5.
						double weight = 100.0 / (100.0 + latitudeDelta * latitudeDelta + longitudeDelta * longitudeDelta);
						numerator += value * weight;
						denominator += weight;
					}

					// Flagged rows are skipped as sources, so writing this row does not change
					// averages for later flagged rows.
					table.putDouble(rowIndex, correctionColumns[layer], numerator / denominator);
				}
			}

			// Each layer's output column is exported separately.
			for (int layer = 0; layer < layerCount; layer++) {
				context.getDatabaseAccess().exportTable(table, Pecos.getConvWave_Vel(layer));
			}
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	/**
	 * Runs the same pass on the receiver table, then on the shot table.
	 */
	protected void runOnTables() {
		try {
			JOptionPane.showMessageDialog(null, strings[3], "", JOptionPane.INFORMATION_MESSAGE);

			AppContext context = AppContext.getInstance();
			int layerCount = AppContext.getProject().layerModel().layerCount();

			applyCorrections(context.receiverTable());
			applyCorrections(context.shotTable());
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	/**
	 * Writes one column, named by the settings, holding the datum term minus the summed per-layer
	 * term for each row.
	 */
	protected void computeStaticCorrections(Table_Abstract table) {
		try {
			AppContext context = AppContext.getInstance();
			String columnName = settings.columnName();
			double replacementVelocity = settings.replacementVelocity();
			double datumElevation = settings.datumElevation();
			int layerCount = AppContext.getProject().layerModel().layerCount();
			int columnIndex;

			velocityColumns[0] = table.column_indexOfColumn(Pecos.getColNameVel(0));
			elevationColumns[0] = table.column_indexOfColumn(Pecos.getColNameElev(0));

			for (columnIndex = 1; columnIndex <= layerCount; columnIndex++) {
				velocityColumns[columnIndex] = table.column_indexOfColumn(Pecos.getColNameVel(columnIndex));
				elevationColumns[columnIndex] = table.column_indexOfColumn(Pecos.getColNameElev(columnIndex));
				timeColumns[columnIndex] = table.column_indexOfColumn(Pecos.getConvWave_DT(columnIndex));
			}

			int velocityOffsetColumn;

			for (velocityOffsetColumn = 0; velocityOffsetColumn < layerCount; velocityOffsetColumn++) {
				// Looked up, not appended, so these columns must already exist from
				// applyCorrections.
				correctionColumns[velocityOffsetColumn] = table.column_indexOfColumn(Pecos.getConvWave_Vel(velocityOffsetColumn));
			}

			velocityOffsetColumn = table.column_indexOrAppend(columnName, DataType.Double);

			for (int rowIndex = 0; rowIndex < table.row_count(); rowIndex++) {
				double sum = 0.0;

				for (int layer = 0; layer < layerCount; layer++) {
					double delta = table.getDouble(rowIndex, elevationColumns[layer]) - table.getDouble(rowIndex, elevationColumns[layer + 1]);
					// Each layer adds 1000*thickness/value, e.g. 20 over 2000 adds 10.
					sum += 1000.0 * delta / table.getDouble(rowIndex, correctionColumns[layer]);
				}

				double baseValue = table.getDouble(rowIndex, elevationColumns[layerCount]);
				// E.g. datum 100, bottom elevation 80 and replacement velocity 2000 give
				// 1000*20/2000 = 10, minus the sum.
				table.putDouble(rowIndex, velocityOffsetColumn, 1000.0 * (datumElevation - baseValue) / replacementVelocity - sum);
			}

			// The column is registered and exported after every row is written.
			context.getDatabaseAccess().addColumn(table.name(), columnName, DataType.Double);
			context.getDatabaseAccess().exportTable(table, columnName);
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	/**
	 * Ends without changing tables when the settings are not accepted; otherwise processes both
	 * tables and refreshes them.
	 */
	protected void runStaticCorrections() {
		try {
			settings = new CorrectionSettings();
			if (!settings.accepted) {
				return;
			}

			AppContext context = AppContext.getInstance();
			computeStaticCorrections(context.receiverTable());
			computeStaticCorrections(context.shotTable());

			context.refreshTables();
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Finds the handler by comparing the event source with each stored item reference.
		try {
			IComponentManager manager = SharedApplicationData.singleton().getComponentManager();

			if (event.getSource() == componentItem) {
				manager.showComponent(ComponentView.class.getName(), strings[4], strings[4], true);
			}
			else if (event.getSource() == computeItem) {
				runStaticCorrections();
			}
			else if (event.getSource() == applyItem) {
				runOnTables();
			}
			else if (event.getSource() == runItem) {
				startRun();
			}
			else if (event.getSource() == closeItem) {
				new PicksDialog(DisplayMode.Picks, true);
			}
			else if (event.getSource() == calculateItem) {
				if (resultWindow == null) {
					resultWindow = new ResultsWindow(false);
				}
				resultWindow.display();
			}
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
