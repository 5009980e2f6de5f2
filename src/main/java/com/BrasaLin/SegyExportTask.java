/*
 * Turns five gridded surfaces into a SEG-Y file in the project directory. execute builds bin
 * geometries for base, two elevations and two velocities. It then scans the grid to size each
 * trace so that it spans from the lowest elev1 value to the highest base value. Next it configures
 * a Segy_Exporter with eight integer header entries. Finally it writes one ensemble per inline,
 * with one trace per crossline, whose samples hold the fill value, vel0 or vel1. The shared
 * RunParameters stop flag is checked during sizing and before each inline.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Seismic.Segy.Segy_Dictionary;
import com.SoldeBex.Seismic.Segy.Segy_Exporter;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

public class SegyExportTask extends MonitoredTask
{	
	/**
	 * Bin dimensions passed to every createBinGeometry call, with height given first.
	 */
	protected double binWidth = 100;
	protected double binHeight = 100;
	protected int sampleCount = 100;
	protected float sampleInterval = 10f;
	/**
	 * Sample value used where the sample's level is at or above the elev0 surface.
	 */
	protected double fillValue = 10000;
	/**
	 * These start at opposite extremes so that the first grid values scanned replace them.
	 */
	protected double minValue = Double.MAX_VALUE;
	protected double maxValue = -Double.MAX_VALUE;
	/**
	 * Divided by sampleInterval to give stepSize. A value below 1 clears positiveRange.
	 */
	protected double range = 200;
	protected boolean positiveRange = true;
	protected int stepSize = 1;
	protected float [] sampleBuffer;
	protected float [] outputBuffer;
	
	//base geometry
	protected BinGeometry baseGeometry;
	protected float [][] baseValues;
	
	//elevation and velocity grids
	protected BinGeometry elev0Geometry;
	protected float [][] elev0Values;
	protected BinGeometry elev1Geometry;
	protected float [][] elev1Values;
	protected BinGeometry vel0Geometry;
	protected float [][] vel0Values;
	protected BinGeometry vel1Geometry;
	protected float [][] vel1Values;
	
	private static final String[] strings;
	static {
		String[] S = new String[12];
		S[0] = decode("");
		S[1] = decode("");
		S[2] = decode("");
		S[3] = decode("");
		S[4] = decode("");
		S[5] = decode("");
		S[6] = decode("");
		S[7] = decode("");
		S[8] = decode("");
		S[9] = decode("");
		S[10] = decode("");
		S[11] = decode("");
		strings = S;
	}
	
	//strings are stored XOR-masked with a five-value key
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 83;
					break;
				case 1:
					key = 10;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 62;
					break;
				default:
					key = 18;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public SegyExportTask()
	{
		enabled = true;
		
		this.title = strings[0];
		this.interactive = false;
		
		this.bufferSize = 512;
	}
	
	@Override
	protected void prepare()
	{
		//no separate preparation; all the work is done in execute.
	}
	
	@Override
	public boolean execute(IProgressMonitor progress)
	{
		try
		{
			AppContext context = AppContext.getInstance();
			context.refreshTables();
			
			//load base geometry
			baseGeometry = CurveFunctionFactory.createBinGeometry(binHeight, binWidth, strings[11], false);
			baseValues = baseGeometry.getValues();
			
			//elevation/velocity values
			elev0Geometry = CurveFunctionFactory.createBinGeometry(binHeight, binWidth, Pecos.getColNameElev(0), false);
			elev0Values = elev0Geometry.getValues();
			elev1Geometry = CurveFunctionFactory.createBinGeometry(binHeight, binWidth, Pecos.getColNameElev(1), false);
			elev1Values = elev1Geometry.getValues();
			vel0Geometry = CurveFunctionFactory.createBinGeometry(binHeight, binWidth, Pecos.getColNameVel(0), false);
			vel0Values = vel0Geometry.getValues();
			vel1Geometry = CurveFunctionFactory.createBinGeometry(binHeight, binWidth, Pecos.getColNameVel(1), false);
			vel1Values = vel1Geometry.getValues();
			
			//sample count spans from the lowest elev1 value up to the highest base value
			boolean sizingInterrupted = false;
			// All five grids are indexed with elev1Geometry's inline and crossline counts, so each
			// grid must be at least that large.
			for (int il = 0; il < elev1Geometry.numInline(); il++)
			{
				if (RunParameters.stopRequested)
				{
					sizingInterrupted = true;
					break;
				}
				
				for (int xl = 0; xl < elev1Geometry.numCrossline(); xl++)
				{
					float elev1 = elev1Values[il][xl]; 
					float base = baseValues[il][xl];
					
					minValue = Math.min(minValue, elev1);
					maxValue = Math.max(maxValue, base);
				}
			}

			// If sizing was interrupted, sampleCount and stepSize keep their previous values, 100
			// and 1 by default.
			if (!sizingInterrupted)
			{
				// With the lowest elev1 at 100, the highest base at 600 and an interval of 10,
				// this gives 5 + 50 = 55 samples. Range 200 then gives a step of 20, while a range
				// of 5 gives 0, which is raised to 1.
				sampleCount = 5 + ((int) ((maxValue - minValue) / sampleInterval));
				stepSize = (int) (range / sampleInterval);
				stepSize = Math.max(1, stepSize);
			}
			
			if (!RunParameters.stopRequested)
				if (range < 1)
					positiveRange = false;
			
			// sampleBuffer stays unallocated only when a stop is pending after sizing finished. In
			// that case the per-inline stop check returns before the buffer is used.
			if (sizingInterrupted || !RunParameters.stopRequested)
				sampleBuffer = new float[sampleCount];
			outputBuffer = new float[sampleCount];
			
			Segy_Exporter exporter = new Segy_Exporter();
			exporter.FileName = context.projectPath() + "" + strings[5];
			exporter.OutputDigi = sampleInterval;
			exporter.OutputSampleCount = sampleCount;

			exporter.Dictionary = new Segy_Dictionary();
			// The eight entries pair key names with the numbers 200 to 228, spaced four apart.
			// Through the ensemble keys below, x maps to 200, y to 204, inline to 208, crossline
			// to 212, elev0 to 216, elev1 to 220, vel0 to 224 and base to 228.
			exporter.Dictionary.addEntry(strings[8], strings[2], DataType.Int, DataType.Int, 200, Segy_Dictionary.Modification.None, 1);
			exporter.Dictionary.addEntry(strings[8], strings[7], DataType.Int, DataType.Int, 204, Segy_Dictionary.Modification.None, 1);
			exporter.Dictionary.addEntry(strings[8], strings[3], DataType.Int, DataType.Int, 208, Segy_Dictionary.Modification.None, 1);
			exporter.Dictionary.addEntry(strings[8], strings[1], DataType.Int, DataType.Int, 212, Segy_Dictionary.Modification.None, 1);
			exporter.Dictionary.addEntry(strings[8], strings[4], DataType.Int, DataType.Int, 228, Segy_Dictionary.Modification.None, 1);
			exporter.Dictionary.addEntry(strings[8], strings[10], DataType.Int, DataType.Int, 216, Segy_Dictionary.Modification.None, 1);
			exporter.Dictionary.addEntry(strings[8], strings[9], DataType.Int, DataType.Int, 220, Segy_Dictionary.Modification.None, 1);
			exporter.Dictionary.addEntry(strings[8], strings[6], DataType.Int, DataType.Int, 224, Segy_Dictionary.Modification.None, 1);

			exporter.prepareFile();
			
			//
			// Build and write one ensemble per inline
			//
			
			for (int il = 0; il < elev1Geometry.numInline(); il++)
			{
				Ensemble ens = new Ensemble();
				
				// Each ensemble registers the same key names as the exporter's dictionary, so the
				// header values set on each trace line up with those entries.
				int k_x = ens.dictionary().addEntry(strings[8], strings[2], DataType.Int);
				int k_y = ens.dictionary().addEntry(strings[8], strings[7], DataType.Int);
				int k_inline = ens.dictionary().addEntry(strings[8], strings[3], DataType.Int);
				int k_crossline = ens.dictionary().addEntry(strings[8], strings[1], DataType.Int);
				int k_elev0 = ens.dictionary().addEntry(strings[8], strings[10], DataType.Int);
				int k_elev1 = ens.dictionary().addEntry(strings[8], strings[9], DataType.Int);
				int k_vel0 = ens.dictionary().addEntry(strings[8], strings[6], DataType.Int);
				int k_base = ens.dictionary().addEntry(strings[8], strings[4], DataType.Int);

				// A stop request ends the export with false, after any ensembles already appended.
				if (RunParameters.stopRequested)
					return false;

				for (int xl = 0; xl < elev1Geometry.numCrossline(); xl++)
				{
					double x = elev1Geometry.getX(il, xl);
					double y = elev1Geometry.getY(il, xl);
					
					double elev1 = elev1Values[il][xl];
					double vel0 = vel0Values[il][xl];
					double vel1 = vel1Values[il][xl]; 
					double elevation = elev0Values[il][xl]; 
					double base = baseValues[il][xl];

					for (int s = 0; s < sampleCount; s++)
					{
						// Sample s sits s intervals below base. With base 600, interval 10, elev0
						// 550 and elev1 400, samples 0–5 (600 down to 550) take the fill value,
						// samples 6–20 take vel0, and from sample 21 (390) onward they take vel1.
						double sampleAlongElevation = base - (s * sampleInterval);
						
						if (sampleAlongElevation >= elevation)
							sampleBuffer[s] = (float) fillValue;
						else
							sampleBuffer[s] = (float) vel0;
						
						// This test runs after the elev0 test, so anything below elev1 takes vel1
						// whatever the first test chose.
						if (sampleAlongElevation < elev1)
							sampleBuffer[s] = (float) vel1;
					}
					
					for (int s = 0; s < sampleCount; s++)
					{
						outputBuffer[s] = sampleBuffer[s];
					}
					
					EnsembleTrace trace = ens.addTrace();
					
					trace.header().putDouble(k_elev0, elevation);
					trace.header().putDouble(k_elev1, elev1);
					trace.header().putDouble(k_vel0, vel0);
					
					trace.header().putInt(k_inline, il);
					trace.header().putInt(k_crossline, xl);

					trace.header().putDouble(k_x, x);
					trace.header().putDouble(k_y, y);
					trace.header().putDouble(k_base, base);
					
					trace.data().insertArray(outputBuffer, sampleCount);
				}
				
				// Each inline's ensemble is appended only after all of its crossline traces have
				// been added.
				exporter.appendEnsemble(ens, false);
			}
		}
		catch (Exception e)
		{
			// Any exception from building the grids or writing the file ends the task, with its
			// message kept as errorMessage.
			ExceptionMonitor.add(e);
			
			errorMessage = e.getMessage();
			failed = true;
			return false;
		}
		
		return true;
	}
}
