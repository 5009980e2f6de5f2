/*
 * Computes, for each row of the model's primary and secondary tables, a sum of 1000 × thickness ÷
 * velocity through a stack of layers, and writes it into a new float column named
 * outputColumnName. update() drives the pass: it resets two working columns across the model, sets
 * the strings[4] level from the elevation mode, integrates from each row's top down to that level,
 * sets the strings[3] level from the depth mode, then adds a scaled term between the two levels.
 * Per table, bindColumns must run before loadRow, and per row loadRow must run before
 * integrateDepth or interpolateVelocity, because indices and row values pass between them through
 * shared fields. A running sum and count give a mean that the tie modes subtract or shift toward
 * another column's average. Failures go to ExceptionMonitor; the constructor and table fillers
 * then carry on, the other methods rethrow.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Shared.PolygonUsage;
import com.SoldeBex.Shared.Range_Double;

/**
 * Public fields are the settings read by update() and the describe methods; protected fields are
 * scratch state shared between bindColumns, loadRow and the integration methods, so one instance
 * cannot run two passes at once.
 */
public class VelocityProfile
{
	public String outputColumnName = "";
	public ElevationMode elevationMode;
	public AnisotropyMode anisotropy;
	public double fixedDepth;
	public double fixedElevation;
	public int layerNumber;
	public boolean flagged;
	public double surfaceLevel;
	public double surfaceOffset;
	public double surfaceUpper;
	public double surfaceLower;
	public DepthMode depthMode;
	public double fixedDepthValue;
	public double depthValue;
	public double depthLimit;
	public double scale;
	public TieMode tieMode;
	public String tieColumnName;
	/**
	 * sumVelocity and count are filled by applyMeanVelocity; count starts at a tiny positive value
	 * so that sumVelocity / count gives 0 rather than NaN when no row contributes.
	 */
	public double sumVelocity;
	public double count;
	public double average;
	/**
	 * One column index per layer, filled by bindColumns; the length of 20 caps the layer count,
	 * since a larger count makes the stores throw.
	 */
	protected int[] elevationColumns = new int[20];
	protected int[] velocityColumns = new int[20];
	/**
	 * auxColumn and secondColumn hold -9999 when their optional columns are absent, and loadRow
	 * reads them only when non-negative.
	 */
	protected int auxColumn;
	protected int secondColumn;
	protected int outputColumn;
	protected int elevationColumn;
	protected int depthColumn;
	/**
	 * Per-row copies made by loadRow: elevations[k] is the top of layer k, and rates[k] is the
	 * velocity used between elevations[k] and elevations[k+1], with rates[top] used below the
	 * deepest boundary.
	 */
	protected double[] elevations = new double[20];
	protected double[] rates = new double[20];
	protected double bottomOffset;
	protected double topOffset;
	protected double scaleFactor;
	/**
	 * currentElevation is where integration starts, currentDepth is the row's strings[4] level
	 * where it stops, and baseElevation is the row's strings[3] level.
	 */
	protected double currentElevation;
	protected double baseElevation;
	protected double currentDepth;
	protected int pendingCount;
	protected int pendingIndex;
	public Table_Abstract layerTable = new Table_Memory();
	public Table_Abstract pointTable = new Table_Memory();
	GlobalFlags model;
	
	/**
	 * Sets defaults, gives both summary tables three columns (a text name, then two doubles) and
	 * fills them from the model; a failure is logged and swallowed, so the instance may exist with
	 * partly filled tables.
	 */
	public VelocityProfile(GlobalFlags model){
		try{
			this.outputColumnName = "";
			this.anisotropy = AnisotropyMode.Normal;
			this.elevationMode = ElevationMode.FixedElevation;
			this.fixedElevation = 0;
			this.fixedDepth = 0;
			this.layerNumber = 0;
			this.flagged = false;
			this.surfaceLevel = 2000;
			this.surfaceOffset = 0;
			this.surfaceUpper = 2000;
			this.surfaceLower = 1000;
			this.depthMode = DepthMode.FixedElevation;
			this.fixedDepthValue = 0;
			this.depthValue = 0;
			this.depthLimit = 0;
			this.scale = 1000;
			this.tieMode = TieMode.None;
			this.tieColumnName = "";
			this.sumVelocity = 0;
			this.count = 1E-20;
			this.average = 0;
			this.model = model;
			
			this.layerTable.column_append(strings[11],DataType.Text);
			this.layerTable.column_append(strings[12],DataType.Double);
			this.layerTable.column_append(strings[10], DataType.Double);
			
			this.pointTable.column_append(strings[0], DataType.Text);
			this.pointTable.column_append(strings[2], DataType.Double);
			this.pointTable.column_append(strings[1], DataType.Double);
			
			fillLayerTable();
			fillPointTable();
			}
		catch(Exception e) {
			ExceptionMonitor.add(e);}
		}
	
	public GlobalFlags getModel(){
		return model;}
	
	/**
	 * Builds a one-line label that starts with the elevation mode's Description; a mode with no
	 * case here returns that description alone, and any exception returns the strings[5] text.
	 */
	public String describe()
		{
		try
			{
			String displayElevation;
			displayElevation = elevationMode.Description;
			switch (elevationMode)
				{
				case FixedDepth :
					return (displayElevation + strings[7] + Double.toString(fixedDepth));
				case FixedElevation :
					return (displayElevation + strings[7] + Double.toString(fixedElevation));
				case LayerSurface :
					// flagged picks the longer format that also shows surfaceLevel and
					// surfaceOffset, the two values applyFixedSurface uses when update() runs with
					// flagged set.
					if (flagged)
						{
						return (String.format(strings[9], elevationMode.Description, layerNumber, (float) surfaceLevel, (float) surfaceOffset));
						}
					else
						{
						return (String.format(strings[6], elevationMode.Description, layerNumber));
						}
				case Surface :
					return (String.format(strings[8], elevationMode.Description, (float) surfaceUpper, (float) surfaceLower));
				default : break;		
				}

			return (displayElevation);
			}

		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			return (strings[5]);
			}

		}

	public String describeScale()
		{
		try
			{
			return (String.format(strings[20], (float) scale));
			}

		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			return (strings[21]);
			}

		}

	/**
	 * Same pattern for the depth mode; any exception returns the strings[18] text.
	 */
	public String describeDepth()
		{
		try
			{
			String displayDepth;
			displayDepth = depthMode.Description;
			switch (depthMode)
				{
				case FixedElevation :
					return (displayDepth + strings[7] + Double.toString(fixedDepthValue));
				case FixedDepth :
					// Limits below 5 get the strings[17] suffix instead of a number; for example
					// depthLimit 10 prints the depth value, then strings[19], then 10.0.
					if ((depthLimit < 5))
						{
						return (displayDepth + strings[7] + Double.toString(depthValue) + strings[17]);
						}
					else
						{
						return (displayDepth + strings[7] + Double.toString(depthValue) + strings[19] + Double.toString(depthLimit));
						}
				default : break;		
				}

			return (displayDepth);
			}

		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			return (strings[18]);
			}

		}

	/**
	 * Writes one row per layer with its name and the range of its Velocity field; clearing first
	 * makes a repeat call replace the rows rather than append to them.
	 */
	public void fillPointTable()
		{
		try
			{
			int pointCount;
			int vertexIndex;
			int nameColumn;
			int minColumn;
			int maxColumn;
			ListItem layer;
			Range_Double elevationRange;
			String layerName;
			
			pointCount = this.model.getLayerCount();
			nameColumn = this.pointTable.column_indexOfColumn(strings[0]);
			minColumn = this.pointTable.column_indexOfColumn(strings[2]);
			maxColumn = this.pointTable.column_indexOfColumn(strings[1]);
			this.pointTable.row_clear(true);
			for (vertexIndex = 0; vertexIndex<pointCount; vertexIndex++)
				{
				int line = this.pointTable.row_increment();
				layer = this.model.getLayer(vertexIndex);
				layerName = layer.getName();
				this.pointTable.putString(line, nameColumn, layerName);
				elevationRange = layer.getField(ProfileField.Velocity).getRange();
				// Min and max are written only for a valid range, so a layer without one keeps
				// just its name.
				if (elevationRange.rangeValid())
					{
					// The strings[2] column takes the minimum and the strings[1] column the
					// maximum.
					this.pointTable.putDouble(line, minColumn, elevationRange.rangeMin());
					this.pointTable.putDouble(line, maxColumn, elevationRange.rangeMax());}}}
		catch(Exception e){
			ExceptionMonitor.add(e);}}
	
	/**
	 * Lists the surface and the layer boundaries with their elevation ranges.
	 */
	public void fillLayerTable()
		{
		try
			{
			int layerCount;
			int layerIndex;
			int nameColumn;
			int minColumn;
			int maxColumn;
			Range_Double elevationRange;
			ListItem layer;
			String layerName;
		
			layerCount = this.model.getLayerCount();
			nameColumn = this.layerTable.column_indexOfColumn(strings[11]);
			minColumn = this.layerTable.column_indexOfColumn(strings[12]);
			maxColumn = this.layerTable.column_indexOfColumn(strings[10]);
			this.layerTable.row_clear(true);
			// Starting at -1 reserves the first row for the strings[13] surface entry with the
			// model's surface range, and the bound layerCount-1 keeps the row count at layerCount:
			// with three layers the rows are surface, layer 0, layer 1.
			for (layerIndex = -1; layerIndex<layerCount-1; layerIndex++)
				{
				int line = this.layerTable.row_increment();
				if (layerIndex != -1)
					{
					layer = this.model.getLayer(layerIndex);
					layerName = layer.getName();
					this.layerTable.putString(line, nameColumn, layerName);
					elevationRange = layer.getField(ProfileField.Elevation).getRange();
					}
				else
					{
					this.layerTable.putString(line, nameColumn, strings[13]);
					elevationRange = this.model.getSurfaceRange();}
				this.layerTable.putDouble(line, minColumn, elevationRange.rangeMin());
				this.layerTable.putDouble(line, maxColumn, elevationRange.rangeMax());}}
		catch(Exception e){
			ExceptionMonitor.add(e);}}
	
	/**
	 * Steps run in a fixed order: the strings[4] level must be set before fillVelocityFromDepth
	 * reads it, and the strings[3] level before applyMeanVelocity reads it; exceptions are logged
	 * and rethrown.
	 */
	public void update() throws Exception
		{
		try
			{
			// scaleFactor is the velocity integrateDepth uses above the top-offset level.
			scaleFactor = AppContext.getInstance().getTopVelocity();
			// Both working columns start at -999999.0 across the model, so rows that no mode
			// writes keep that fill value.
			this.model.fillColumn(strings[3], -999999.0);
			this.model.fillColumn(strings[4], -999999.0);
			this.addOutputColumn(this.model.getSecondaryTable());
			this.addOutputColumn(this.model.getPrimaryTable());
			// FixedDepth takes the layer-0 elevation minus fixedDepth; Surface copies the
			// strings[14] column, clips it and shifts it by surfaceLower; LayerSurface copies the
			// chosen layer's elevation, clipped and shifted only when flagged; any other mode
			// writes fixedElevation everywhere.
			if (this.elevationMode == ElevationMode.FixedDepth)
				{
				this.applyDepthOffset(this.model.getSecondaryTable());
				this.applyDepthOffset(this.model.getPrimaryTable());}
			else if (this.elevationMode == ElevationMode.Surface)
				{
				this.applyFixedBottom();}
			else
				{
				if (this.elevationMode == ElevationMode.LayerSurface)
					{
					if ((this.flagged == false))
						{
						this.copyBottomElevation(this.model.getSecondaryTable());
						this.copyBottomElevation(this.model.getPrimaryTable());}
					else
						{
						this.applyFixedSurface();}}
				else
					{
					this.model.fillColumn(strings[4], this.fixedElevation);}}
			this.model.getColumnTracker().refresh(this.model.getPrimaryTable(), strings[4]);
			this.model.getColumnTracker().refresh(this.model.getSecondaryTable(), strings[4]);
			this.fillVelocityFromDepth(this.model.getPrimaryTable());
			this.fillVelocityFromDepth(this.model.getSecondaryTable());
			// Reset here so the mean covers only this pass; count restarts at a tiny positive
			// value to keep the division defined.
			sumVelocity = 0;
			count = 1E-40;
			if (this.depthMode == DepthMode.FixedElevation)
				{
				this.setFixedDepth(this.model.getSecondaryTable());
				this.setFixedDepth(this.model.getPrimaryTable());}
			else
				{
				this.computeDepthColumn(this.model.getSecondaryTable());
				this.computeDepthColumn(this.model.getPrimaryTable());
				// Only limits above 3 are passed to clipColumn, as the upper bound of the
				// strings[3] column.
				if ((this.depthLimit>3))
					{
					this.model.clipColumn(strings[3], -9.9999999E+7, this.depthLimit, PolygonUsage.NotUsed);}}
			this.model.getColumnTracker().refresh(this.model.getPrimaryTable(), strings[3]);
			this.model.getColumnTracker().refresh(this.model.getSecondaryTable(), strings[3]);
			this.applyMeanVelocity(this.model.getSecondaryTable());
			this.applyMeanVelocity(this.model.getPrimaryTable());
			// Example: three counted rows with values 10, 20 and 30 give 60 / (3 + 1E-40), which
			// is 20.
			average = sumVelocity / count;
			// ZeroMean removes the mean; TieToAnother adds the other column's model average minus
			// this mean, and does nothing when that column is missing from the primary table.
			if (this.tieMode == TieMode.ZeroMean)
				{
				this.unshiftVelocity(this.model.getSecondaryTable());
				this.unshiftVelocity(this.model.getPrimaryTable());}
			else
				{
				if (this.tieMode == TieMode.TieToAnother)
					{
					if (this.model.getPrimaryTable().column_exists(this.tieColumnName))
						{
						// Example: a tie column mean of 50 and an average of 20 give a shift of
						// 30, which is added to every row of both tables.
						double shift = this.model.getColumnAverage(this.tieColumnName, -1E+20, 1E+20) - average;
						this.shiftVelocity(this.model.getPrimaryTable(), (float) shift);
						this.shiftVelocity(this.model.getSecondaryTable(), (float) shift);}
					}
				}
			this.model.getColumnTracker().refresh(this.model.getSecondaryTable(), this.outputColumnName);
			this.model.getColumnTracker().refresh(this.model.getPrimaryTable(), this.outputColumnName);
			}
		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			throw (ex);
			}
		}
	
	/**
	 * Writes fixedDepthValue into the strings[3] column of every row; bindColumns is called here
	 * to locate that column.
	 */
	public void setFixedDepth(Table_Abstract input) throws Exception
		{
		try
			{
			this.bindColumns(input);
			for (int row = 0; row<input.row_count(); row++)
				{
				input.putDouble(row, depthColumn, fixedDepthValue);}
			}
		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			throw (ex);
			}
		}

	/**
	 * Sets strings[3] to each row's layer-0 top elevation minus depthValue, e.g. 300 - 120 = 180,
	 * and leaves baseElevation holding the last row's value.
	 */
	public void computeDepthColumn(Table_Abstract input) throws Exception
		{
		double z1;
		int row;
		try
			{
			bindColumns(input);
			for (row = 0; row<input.row_count(); row++)
				{
				loadRow(input, row);
				z1 = input.getDouble(row, elevationColumns[0]);
				baseElevation = z1 - depthValue;
				input.putDouble(row, depthColumn, baseElevation);
				}
			}
		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			throw (ex);
			}
		}

	/**
	 * Adds 1000 × (baseElevation − currentDepth) ÷ scale to each row's output, e.g. levels 200 and
	 * 500 with scale 1000 add -300. Rows whose strings[16] flag is true are still changed but are
	 * left out of sumVelocity and count.
	 */
	public void applyMeanVelocity(Table_Abstract input) throws Exception
		{
		String msg;
		float v;
		int row;
		int invalidCount;
		float minVal;
		float maxVal;
		try
			{
			this.bindColumns(input);
			double currDep;
			maxVal = -1E+6f;
			minVal = 1E+6f;
			int colInval;
			invalidCount = 0;
			colInval = input.column_indexOfColumn(strings[16]);
			for (row = 0; row<input.row_count(); row++)
				{
				loadRow(input, row);
				currDep = (1000 * (baseElevation - currentDepth)) / scale;
				v = (input.getFloat(row, outputColumn) + (float) currDep);
				if (input.getBool(row, colInval) == false)
					{
					sumVelocity += v;
					count += 1;}
				input.putFloat(row, outputColumn, v);
				}
			// Prints a summary line built from the strings[15] format to standard output.
			msg = String.format(strings[15], minVal, maxVal, invalidCount);
			System.out.println(msg);
			}

		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			throw (ex);
			}

		}

	/**
	 * Adds the same value to the output column of every row; update passes a float cast of its
	 * computed shift.
	 */
	public void shiftVelocity(Table_Abstract input, float value) throws Exception
		{
		try
			{
			int row;
			this.bindColumns(input);
			for (row = 0; row<input.row_count(); row++)
				{
				float v = input.getFloat(row, outputColumn) + value;
				input.putFloat(row, outputColumn, v);
				}
			}

		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			throw (ex);
			}

		}

	/**
	 * Subtracts the mean that update computes just before calling this, so it must not run before
	 * average is set.
	 */
	public void unshiftVelocity(Table_Abstract input) throws Exception
		{
		try
			{
			int row;
			this.bindColumns(input);
			for (row = 0; row<input.row_count(); row++)
				{
				float v = input.getFloat(row, outputColumn) - (float) average;
				input.putFloat(row, outputColumn, v);
				}

			}

		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			throw (ex);
			}

		}

	/**
	 * Copies layer layerNumber-1's elevation into strings[4] in both tables, passes the model-wide
	 * column to clipColumn with upper bound max(surfaceLevel, 1), then offsets it by
	 * -surfaceOffset; surfaceLevel 2000 and surfaceOffset 150 give a bound of 2000 before the 150
	 * shift.
	 */
	public void applyFixedSurface() throws Exception
		{
		try
			{
			AppContext.getInstance();
			this.copyBottomElevation(this.model.getSecondaryTable());
			this.copyBottomElevation(this.model.getPrimaryTable());
			// Math.max keeps the upper bound at 1 or more even when surfaceLevel is zero or
			// negative.
			double ub = Math.max(surfaceLevel, 1);
			this.model.clipColumn(strings[4], -9.9999999E+7, ub, PolygonUsage.NotUsed);
			this.model.offsetColumn(strings[4], -this.surfaceOffset);
			}

		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			throw (ex);
			}

		}

	/**
	 * Same steps as applyFixedSurface, but the source is the strings[14] column, the bound is
	 * max(surfaceUpper, 1) and the offset is -surfaceLower.
	 */
	public void applyFixedBottom() throws Exception
		{
		try
			{
			AppContext.getInstance();
			this.copyElevation(this.model.getSecondaryTable());
			this.copyElevation(this.model.getPrimaryTable());
			double ub = Math.max(surfaceUpper, 1);
			this.model.clipColumn(strings[4], -9.9999999E+7, ub, PolygonUsage.NotUsed);
			this.model.offsetColumn(strings[4], -this.surfaceLower);
			}

		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			throw (ex);
			}

		}

	/**
	 * Copies the strings[14] column into strings[4] row by row in one table.
	 */
	public void copyElevation(Table_Abstract input) throws Exception
		{
		try
			{
			int row;
			double value;
			int colDep;
			colDep = input.column_indexOfColumn(strings[4]);
			int colElev = input.column_indexOfColumn(strings[14]);
			for (row = 0; row<input.row_count(); row++)
				{
				value = input.getDouble(row, colElev);
				input.putDouble(row, colDep, value);
				}
			}
		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			throw (ex);
			}

		}

	/**
	 * layerNumber counts from 1 here: layerNumber 3 reads the elevation column of layer index 2.
	 */
	public void copyBottomElevation(Table_Abstract input) throws Exception
		{
		try
			{
			int row;
			double value;
			int colDep;
			colDep = input.column_indexOfColumn(strings[4]);
			int col = this.layerNumber - 1;
			int colElev = input.column_indexOfColumn(this.model.getColumnName(col, ProfileField.Elevation));
			for (row = 0; row<input.row_count(); row++)
				{
				value = input.getDouble(row, colElev);
				input.putDouble(row, colDep, value);
				}

			}

		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			throw (ex);
			}

		}

	/**
	 * Sets each row's output to integrateDepth down to its strings[4] level; loadRow must run per
	 * row because integrateDepth reads the shared arrays it fills.
	 */
	public void fillVelocityFromDepth(Table_Abstract input) throws Exception
		{
		try
			{
			this.bindColumns(input);
			for (int row = 0; row<input.row_count(); row++)
				{
				loadRow(input, row);
				float v = this.integrateDepth(currentDepth);
				input.putFloat(row, outputColumn, v);}}
		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			throw (ex);}}

	/**
	 * Sets strings[4] to the Pecos.getColNameElev(0) column minus fixedDepth, e.g. 350 with
	 * fixedDepth 100 gives 250.
	 */
	public void applyDepthOffset(Table_Abstract input) throws Exception
		{
		try
			{
			this.bindColumns(input);
			int bend = input.column_indexOfColumn(strings[4]);
			int	col = input.column_indexOfColumn(Pecos.getColNameElev(0));
			for(int row=0;row<input.row_count();row++)
				{
				double old = input.getDouble(row,col);
				input.putDouble(row,bend,(old - fixedDepth));}}
		 catch(Exception e){
			 ExceptionMonitor.add(e);
			 throw(e);}}

	/**
	 * Appends a float column named outputColumnName and zeroes every row, so later steps can write
	 * or add into it.
	 */
	protected void addOutputColumn(Table_Abstract output) throws Exception
		{
		try
			{
			int row;
			int col;
			col = output.column_append(outputColumnName, DataType.Float);
			for (row = 0; row<output.row_count(); row++)
				{
				output.putFloat(row, col, 0);}}
		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			throw (ex);}}

	/**
	 * Resolves this table's column indices into the shared fields; it must be rerun whenever the
	 * table changes, because the indices belong to one table.
	 */
	protected void bindColumns(Table_Abstract input) throws Exception
		{
		int k;
		String name;
		boolean b;
		int lim;
		try
			{
			lim = model.getLayerCount();
			outputColumn = input.column_indexOfColumn(outputColumnName);
			elevationColumn = input.column_indexOfColumn(strings[4]);
			depthColumn = input.column_indexOfColumn(strings[3]);
			secondColumn = -9999;
			b = input.column_exists(strings[22]);
			if (b)
				secondColumn = input.column_indexOfColumn(strings[22]);
			secondColumn = -9999;
			b = input.column_exists(strings[22]);
			if (b)
				secondColumn = input.column_indexOfColumn(strings[22]);
			auxColumn = -9999;
			b = input.column_exists(strings[23]);
			if (b)
				auxColumn = input.column_indexOfColumn(strings[23]);
			// Layer 0's top comes from the strings[14] column and layer k's top from layer k-1's
			// elevation column, while velocity k comes from layer k's own velocity column.
			for (k = 0; k<lim; k++)
				{
				if (k == 0)
					name = strings[14];
				else
					name = model.getColumnName(k - 1, ProfileField.Elevation);
				String velName;
				velName = model.getColumnName(k, ProfileField.Velocity);
				elevationColumns[k] = input.column_indexOfColumn(name);
				velocityColumns[k] = input.column_indexOfColumn(velName); }
			// The anisotropy modes replace only layer 0's velocity column, and only when that
			// column exists; Normal keeps the layer's own.
			if (this.anisotropy == AnisotropyMode.AnisotropicFast)
				{
				if (input.column_exists(strings[24]))
					velocityColumns[0] = input.column_indexOfColumn(strings[24]); }
			if (this.anisotropy == AnisotropyMode.AnisotropicSlow)
				{
				if (input.column_exists(strings[25]))
					velocityColumns[0] = input.column_indexOfColumn(strings[25]); }
			return;}
		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			throw (ex);}}

	/**
	 * Copies one row's layer tops, velocities, levels and optional offsets into the shared fields.
	 */
	protected void loadRow(Table_Abstract input, int row) throws Exception
		{
		int k;
		int lim;
		try
			{
			lim = this.model.getLayerCount();
			for (k = 0; k<lim; k++)
				{
				elevations[k] = input.getDouble(row, elevationColumns[k]);
				rates[k] = input.getDouble(row, velocityColumns[k]);
				}
			currentDepth = input.getDouble(row, elevationColumn);
			baseElevation = (input.getDouble(row, depthColumn));
			topOffset = 0;
			if (secondColumn >= 0)
				topOffset = input.getDouble(row, secondColumn);
			// Negative offsets are read as 0.
			topOffset = Math.max(topOffset, 0);
			bottomOffset = 0;
			if (this.auxColumn >= 0)
				bottomOffset = input.getDouble(row, auxColumn);
			bottomOffset = Math.max(bottomOffset, 0);
			topOffset = 0;
			if (this.secondColumn >= 0)
				topOffset = input.getDouble(row, secondColumn);
			topOffset = Math.max(topOffset, 0);
			// Integration starts below the top by bottomOffset, e.g. top 100 and bottomOffset 5
			// start at 95.
			currentElevation = elevations[0] - bottomOffset;
			return;}
		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			throw (ex);}}

	/**
	 * Returns k where elevations[k] ≥ zVal > elevations[k+1], assuming elevations fall as k rises:
	 * values at or above elevations[1] give 0 and values at or below the deepest boundary give
	 * top. With elevations 100, 50, 0, -40, zVal 20 gives 1.
	 */
	protected int findLayer(double zVal) throws Exception
		{
		int k;
		int lim;
		int top;
		try
			{
			lim = model.getLayerCount();
			top = lim - 1;
			if (zVal>=elevations[1])
				return ( 0);
			if (zVal<=elevations[top])
				return ( top);
			for (k = 1; k<lim; k++)
				{
				if (zVal>= elevations[k])
					return ( k - 1);}
			return ( top);}
		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			throw (ex);}}

	/**
	 * Sums 1000 × thickness ÷ velocity from currentElevation down to zStop and returns the sum
	 * negated.
	 */
	protected float integrateDepth(double zStop) throws Exception
		{
		float f = 0;
		int top;
		int k;
		int flag;
		double zStart;
		double temp;
		double addval;
		double a;
		double b;
		try
			{
			top = model.getLayerCount() - 1;
			a= 0;
			// A start already at or below the deepest boundary uses rates[top] alone, and this
			// result is returned without the negation applied at the end.
			if (currentElevation <= elevations[top] )
				return (float)((1000d * (zStop - currentElevation)) / rates[top] );
			zStart = currentElevation;
			// With topOffset of 1 or more, the part above elevations[0] − topOffset uses
			// scaleFactor rather than a layer velocity.
			if( topOffset >= 1 )
				{
				temp = elevations[0] - topOffset;
				if (zStart > temp )
					{
					a = (1000d * (zStart - temp)) / scaleFactor;
					zStart = temp;}}
			f= (float) a;
			addval = 0;
			flag=1;
			// Each boundary still below zStart adds the span down to that boundary or to zStop,
			// whichever is higher, divided by the velocity above it; clamping to zStop makes later
			// spans zero.
			for (k = flag; k<=top; k++)
				{
				if (zStart > elevations[k])
					{
					a= 1000d * (zStart - Math.max(elevations[k], zStop));
					b= rates[k - 1];
					addval += a / b;
					zStart = Math.max(elevations[k], zStop);}}
			// The span below the deepest boundary uses rates[top] and is zero when zStop lies
			// above that boundary.
			a= 1000d * Math.max(elevations[top] - zStop, 0);
			b= rates[top];
			// Example: tops 100, 50, 0, velocities 2000, 3000, 4000, start 100, zStop -20 give 25
			// + 16.67 + 5, so -46.67 is returned.
			return -(float) (f + addval + a / b);}
		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			throw (ex);}}

	/**
	 * Sums 1000 × thickness ÷ velocity between currentElevation and zStop using findLayer; with
	 * topOffset of 1 or more it overwrites currentElevation, so loadRow must run again before
	 * reuse on the same row.
	 */
	protected float interpolateVelocity(double zStop) throws Exception
		{
		int startLayer;
		int zLayer;
		try
			{
			float f;
			int k;
			double temp;
			double zStart;
			f = 0;
			if (topOffset >= 1)
				{
				temp = elevations[0] - topOffset;
				if (currentElevation > temp)
					f = (float) ((1000 * (currentElevation - temp)) / scaleFactor);
				else
					f = (float) ((1000 * (currentElevation - temp)) / rates[0]);
				currentElevation = temp;}
			zStart = currentElevation;
			startLayer = findLayer(zStart);
			zLayer = findLayer(zStop);
			// Both ends in one layer use that layer's velocity alone.
			if (startLayer == zLayer)
				return (float) ((1000 * (zStop - zStart)) / rates[zLayer]);
			else
				{
				// Start below stop: the partial span in each end layer plus every full layer
				// between them, returned positive.
				if (startLayer>zLayer)
					{
					float vzStart = (float) (1000 * (elevations[startLayer] - zStart) / rates[startLayer]);
					float vzStop = (float) (1000 * (zStop - elevations[zLayer + 1]) / rates[zLayer]);
					float vMiddle = 0;
					for (k = zLayer + 1; k<startLayer; k++)
						{
						vMiddle += (float)((1000 * (elevations[k] - elevations[k + 1])) / rates[k]);}
					return (vMiddle + vzStart + vzStop);}
				else
					{
					// Example: tops 100, 50, 0, -40, velocities 2000, 3000, 4000, 5000, start 80,
					// stop -10 give 2.5 + 15 + 16.67, returned as -34.17.
					float vzStart = (float) (1000 * (elevations[zLayer] - zStop) / rates[zLayer]);
					float vzStop = (float) (1000 * (zStart - elevations[startLayer + 1]) / rates[startLayer]);
					float vMiddle = 0;
					for (k = startLayer + 1; k<zLayer; k++)
						{
						vMiddle += (float)((1000 * (elevations[k] - elevations[k + 1])) / rates[k]);}

					return (-(vMiddle + vzStop + vzStart + f));}
				}

			}

		catch (Exception ex)
			{
			ExceptionMonitor.add(ex);
			throw (ex);
			}

		}

	/**
	 * Text shared by every method, indexed by position for column names, formats and labels; set
	 * once when the class loads.
	 */
	private static final String[] strings;
	static
	{
		String[] LOCAL_DECRYPTIONS_ARRAY = new String[26];
		int DECRYPTION_INDEX = 0;
		String ENCRYPTED_VALUE = "";
		int SWITCH_KEY = -1;
		// Each pass XORs the pending characters with one of five fixed keys chosen by position
		// modulo 5 and stores the result in the current slot.
		while (true)
		{
			int PREV_SWITCH_KEY = SWITCH_KEY;
			char[] DECRYPTED_CHARS = ENCRYPTED_VALUE.toCharArray();
			int CHAR_ARRAY_LENGTH = DECRYPTED_CHARS.length;
			for (int INDEX_IN_ENCRYPTION = 0; CHAR_ARRAY_LENGTH > INDEX_IN_ENCRYPTION; INDEX_IN_ENCRYPTION++)
			{
				char DECRYPTED_CHAR = DECRYPTED_CHARS[INDEX_IN_ENCRYPTION];
				int DECRYPTION_KEY;
				switch (INDEX_IN_ENCRYPTION % 5)
				{
				case 0:  DECRYPTION_KEY = 113;  break;
				case 1:  DECRYPTION_KEY = 7;  break;
				case 2:  DECRYPTION_KEY = 81;  break;
				case 3:  DECRYPTION_KEY = 16;  break;
				default:  DECRYPTION_KEY = 100;
				}
				DECRYPTED_CHARS[INDEX_IN_ENCRYPTION] = ((char)(DECRYPTED_CHAR ^ DECRYPTION_KEY));
			}
			String DECRYPTED_VALUE = new String(DECRYPTED_CHARS).intern();
			// The previous state selects the next slot: the first pass, with state -1, fills slot
			// 0, state k fills slot k+1, and state 24 fills slot 25 and leaves the loop, so all 26
			// slots are set.
			switch (PREV_SWITCH_KEY)
			{
			case 0:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 2;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 1;  continue;
			case 1:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 3;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 2;  continue;
			case 2:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 4;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 3;  continue;
			case 3:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 5;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 4;  continue;
			case 4:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 6;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 5;  continue;
			case 5:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 7;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 6;  continue;
			case 6:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 8;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 7;  continue;
			case 7:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 9;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 8;  continue;
			case 8:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 10;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 9;  continue;
			case 9:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 11;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 10;  continue;
			case 10:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 12;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 11;  continue;
			case 11:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 13;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 12;  continue;
			case 12:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 14;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 13;  continue;
			case 13:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 15;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 14;  continue;
			case 14:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 16;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 15;  continue;
			case 15:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 17;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 16;  continue;
			case 16:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 18;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 17;  continue;
			case 17:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 19;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 18;  continue;
			case 18:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 20;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 19;  continue;
			case 19:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 21;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 20;  continue;
			case 20:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 22;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 21;  continue;
			case 21:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 23;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 22;  continue;
			case 22:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 24;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 23;  continue;
			case 23:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 25;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 24;  continue;
			case 24:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  break;
			default:  LOCAL_DECRYPTIONS_ARRAY[DECRYPTION_INDEX] = DECRYPTED_VALUE;  DECRYPTION_INDEX = 1;  ENCRYPTED_VALUE = "";  SWITCH_KEY = 0;  continue;
			}
			break;
		}
		strings = LOCAL_DECRYPTIONS_ARRAY;
	}

}
