package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Shared.Pecos;

import java.util.ArrayList;

/**
 * The project's layered velocity model at a map position, from the shot or receiver nearest to it: layer k has the
 * velocity Vel k from the elevation Elev k (Elev0 is the surface) down to Elev k+1, the deepest layer without a base.
 * The depths are below the surface; the times are in milliseconds.
 */
public class VelocityModel
{
	// for each shot and receiver: its x and y, then the elevation and the velocity of each layer
	protected ArrayList<double[]> points = new ArrayList<>();
	protected int layers = AppContext.getProject().layerModel().layerCount() + 1;

	public VelocityModel()
	{
		AppContext context = AppContext.getInstance();
		for (Table_Abstract table : new Table_Abstract[] {context.shotTable(), context.receiverTable()})
		{
			int[] columns = new int[2 + 2 * layers];
			columns[0] = table.column_indexOfColumn(Tools_Ensemble.Header_X);
			columns[1] = table.column_indexOfColumn(Tools_Ensemble.Header_Y);
			boolean complete = columns[0] >= 0 && columns[1] >= 0;
			for (int k = 0; k < layers; k++)
			{
				columns[2 + 2 * k] = table.column_indexOfColumn(Pecos.getColNameElev(k));
				columns[3 + 2 * k] = table.column_indexOfColumn(Pecos.getColNameVel(k));
				complete &= columns[2 + 2 * k] >= 0 && columns[3 + 2 * k] >= 0;
			}
			for (int row = 0; complete && row < table.row_count(); row++)
			{
				double[] point = new double[columns.length];
				for (int i = 0; i < columns.length; i++)
					point[i] = table.getDouble(row, columns[i]);
				points.add(point);
			}
		}
	}

	/** The velocity at that depth below the surface; 0 without shots or receivers. */
	public float getVelocity(double x, double y, float depth)
	{
		double[] point = nearest(x, y);
		if (point == null)
			return 0;
		int k = 0;
		while (k + 1 < layers && point[2 + 2 * (k + 1)] > point[2] - depth)
			k++;
		return (float) point[3 + 2 * k];
	}

	/** The vertical time from the surface down to that depth, twice that when two-way; 0 without shots or receivers. */
	public float getTime(double x, double y, float depth, boolean twoWay)
	{
		double[] point = nearest(x, y);
		if (point == null)
			return 0;
		double bottom = point[2] - depth;
		double time = 0;
		for (int k = 0; k < layers && point[2 + 2 * k] > bottom; k++)
		{
			double base = k + 1 < layers ? Math.max(point[2 + 2 * (k + 1)], bottom) : bottom;
			time += 1000 * (point[2 + 2 * k] - base) / point[3 + 2 * k];
		}
		return (float) (twoWay ? 2 * time : time);
	}

	protected double[] nearest(double x, double y)
	{
		double[] found = null;
		double best = Double.MAX_VALUE;
		for (double[] point : points)
		{
			double distance = (point[0] - x) * (point[0] - x) + (point[1] - y) * (point[1] - y);
			if (distance < best)
			{
				best = distance;
				found = point;
			}
		}
		return found;
	}
}
