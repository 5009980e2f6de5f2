package com.BrasaLin;

import com.SoldeBex.Data.Column_Abstract;
import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.FloatArrayWrapper;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleHeaderDictionary;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.util.ArrayList;

public class TraceGainCorrector 
{
	/*
	 * List of GainCurve objects, one per collected trace.
	 * The list is only meant as a data store for these functions.
	 */
	protected ArrayList<GainCurve> curves;
	protected int curveCount;
	
	/*
	 * This buffer gets continuously reused with 
	 * each function call that needs to read and 
	 * process a data trace.
	 */
	protected float[] buffer;
	
	/*
	 * Header bundle and entry names, stored XOR-encoded.
	 */
	private static final String[] headerNames;

	static
	{
		String[] encoded = new String[] { "", "", "", "", "", "", "", "" };
		String[] names = new String[encoded.length];
		for(int i=0; i<encoded.length; i++)
		{
			char[] chars = encoded[i].toCharArray();
			for(int j=0; j<chars.length; j++)
			{
				int key;
				switch(j % 5)
				{
					case 0:
						key = 10;
						break;
					case 1:
						key = 106;
						break;
					case 2:
						key = 10;
						break;
					case 3:
						key = 109;
						break;
					default:
						key = 51;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			names[i] = new String(chars).intern();
		}
		headerNames = names;
	}
	
	public TraceGainCorrector() 
	{
		this.curves = new ArrayList<GainCurve>();
		this.curveCount = 0;
		this.buffer = new float[10];
	}
	
	public int getCurveCount()
	{
		return curveCount;
	}
	
	/*
	 * Apply the gain to every data trace, then average the resulting traces whose
	 * header time lies within [seg2k_taperOn, seg2k_taperOff], counting at each
	 * position only the samples between the two stored header bounds.
	 * 
	 * @arguments
	 * ensemble - the input traces will get gain applied, and the header will change
	 * offsets - the divergence vector
	 * beginOffset - the first point on the x axis
	 * deltaOffset - the offset spacing on the x axis
	 * seg2k_coefficient - spreading coefficient used for the gain
	 * seg2k_taperOn, seg2k_taperOff - header time range of the traces to sum
	 */
	public float[] computeGainAndStore
	(
		Ensemble ensemble, 
		float[] offsets, 
		float beginOffset, 
		float deltaOffset, 
		double seg2k_coefficient, 
		double seg2k_taperOn,
		double seg2k_taperOff
	)
	{
		try {
			computeGainAndStore(
				ensemble, 
				offsets, 
				beginOffset, 
				deltaOffset, 
				seg2k_coefficient);
			
			float[] E = new float[offsets.length];
			float[] G = new float[offsets.length];
			float[] Q = new float[offsets.length];
			
			
			for(int i=0; i<offsets.length; i++)
			{
				E[i] = 0.0f;
				G[i] = 0.0f + 1e-40f;
			}
			
			if(ensemble.traceCount() < 1) return E;
			
			EnsembleHeaderDictionary headerDict = ensemble.dictionary();
			
			int phaseIndex = headerDict.getEntryIndex(
				headerNames[2], 
				headerNames[4]);

			int amplIndex = headerDict.getEntryIndex(
				headerNames[2], 
				headerNames[3]);

			int offsetIndex = headerDict.getEntryIndex(
				headerNames[2], 
				headerNames[1]);
			

			
			for(int i=0; i<ensemble.traceCount(); i++)
			{
				EnsembleTrace trace = ensemble.trace(i);
				Column_Abstract h = trace.header();
				double phaseTime = h.getFloat(phaseIndex);
				float ampl = h.getFloat(amplIndex);
				float offset = h.getFloat(offsetIndex);
				

				if(phaseTime >= seg2k_taperOn && phaseTime <= seg2k_taperOff)
				{
					trace.data().copyToArray(Q);
					
					float o = beginOffset;
					for(int j=0; j<offsets.length; j++)
					{
						if(o > ampl && o < offset)
						{
							E[j] = E[j] + Q[j];
							G[j] = G[j] + 1.0f;
						}
						o = o + deltaOffset;
					}						
				}
			}
			
			// take the count at the last valid position of the +/-5 window
			for(int i=0; i<offsets.length; i++)
			{
				Q[i] = 0.0f;
				
				for(int k=i-5; k<=i+5; k++)
				{
					if(k<0)
						continue;
					if(k<G.length)
						Q[i] = G[k];
				}
			}
			
			for(int i=0; i<offsets.length; i++)
				E[i] = E[i] / Q[i];
			
			return E;
		}
		catch(Exception e) 
		{
			ExceptionMonitor.add(e);
		}
		return null;
	}	
	
	
	/*
	 * Compute the gain for every data trace and replace the trace data with it.
	 * The header receives the first offset past the divergence limit and the
	 * first offset past the curve's upper bound.
	 * 
	 * @arguments
	 * ensemble - the input traces will get gain applied, and the header will change
	 * offsets - the divergence vector
	 * beginOffset - the first point on the x axis
	 * deltaOffset - the offset spacing on the x axis
	 * seg2k_coefficient - spreading coefficient used for the gain
	 */
	public void computeGainAndStore
	(
		Ensemble ensemble, 
		float[] offsets, 
		float beginOffset, 
		float deltaOffset, 
		double seg2k_coefficient 
	)
	{
		try {
			if(ensemble.traceCount() < 1) return;

			
			EnsembleHeaderDictionary headerDict = ensemble.dictionary();
			
			int phaseIndex = headerDict.getEntryIndex(headerNames[2], headerNames[4]);
			int amplIndex = headerDict.addEntry(headerNames[2], headerNames[3], DataType.Double);
			int offsetIndex = headerDict.addEntry(headerNames[2], headerNames[1], DataType.Double);
			
			
			int curveIndex=0;
			GainCurve curve = getCurve(curveIndex);
			
			double seg2k_m = 1.0 + 0.01 * Math.max(seg2k_coefficient,1.0);
			double stretch_lin2cube = Math.sqrt(seg2k_m*seg2k_m - 1.0);
			
			float[] E = new float[offsets.length];
			
			for(int i=0; i<ensemble.traceCount(); i++)
			{
				EnsembleTrace trace = ensemble.trace(i);
				Column_Abstract h = trace.header();
				double phaseTime = h.getDouble(phaseIndex);

					
				FloatArrayWrapper data = trace.data();

				{
					if(buffer.length != data.length()) buffer = new float[data.length()];
					data.copyToArray(buffer); 
				}

				curve.setSamples(buffer, data.getFirstSampleCoord_WithShifts(), data.getSampleInterval());
				curve.setPhaseTime(phaseTime);
				
				float amp_best = -9999.0f;
				boolean foundAmp = false;
				boolean foundEdge = false;
				
				float off_best = beginOffset + deltaOffset * (offsets.length - 1);
				
				double time1;
				double time2;

				for(int j=0; j<offsets.length; j++)
				{
					float offset = beginOffset + deltaOffset * j;
					float gain = offsets[j];
						
					time1 = offset;
					time2 = 1000.0 * phaseTime / (gain*stretch_lin2cube);

					if(time1 > time2)
					{
						if(!foundAmp)
						{
							foundAmp = true;
							amp_best = offset;
						}
						
						float depth = 1000.0f * (float) phaseTime / gain;
						float R = (float) Math.sqrt(offset*offset + depth*depth);
						if(R >= curve.offsetUBound && !foundEdge)
						{
							foundEdge = true;
							off_best = offset;
						}
						E[j] = curve.valueAt(R);
					}
					else
					{
						E[j] = (float)0.0;
					}
				}

				h.putFloat(amplIndex, amp_best);
				h.putFloat(offsetIndex, off_best);

				data.setFirstSampleCoord(0);
				data.setSampleInterval(deltaOffset);
				data.insertArray(E, E.length);
			}
		}
		catch(Exception e) 
		{
			ExceptionMonitor.add(e);
		}
	}
	
	
	/*
	 * Apply gain correction using a "ComputeState" object that generates a gain vector from the trace headers. 
	 * 
	 * @arguments
	 * ensemble - the input traces will get gain applied, and the header will change
	 * gainAxis - builds the gain vector for each trace
	 * offsets_start - the first point on the x axis
	 * seg2k_coefficient - spreading coefficient used for the gain
	 */
	public void applyGainWithAxis(Ensemble ensemble, ComputeState gainAxis, float offsets_start, double seg2k_coefficient)
	{

		try {
			
			int traceLen;
			
			if(ensemble.traceCount() < 1) return;
			traceLen = ensemble.trace(0).data().length();
			
			float gainAxisDeltaSamp = ensemble.trace(0).data().getSampleInterval();
			
			//create an appropriate length gain/range axis, with x=0 pointing at beginning of trace. 
			gainAxis.setSampling(0.0f, gainAxisDeltaSamp, traceLen);
			
			EnsembleHeaderDictionary headerDict = ensemble.dictionary();
			
			int phaseIdx = headerDict.getEntryIndex(headerNames[2], headerNames[0]);
			int offsetIdx = headerDict.getEntryIndex(headerNames[2], headerNames[0]);
			int time0_index = headerDict.getEntryIndex(headerNames[2], headerNames[4]);
			
			int amplIndex = headerDict.addEntry(headerNames[2], headerNames[3], DataType.Double);
			int offsetIndex = headerDict.addEntry(headerNames[2], headerNames[1], DataType.Double);
			
			
			int curveIndex=0;
			GainCurve curve = getCurve(curveIndex);
			
			double seg2k_m = 1.0 + 0.01 * Math.max(seg2k_coefficient,1.0);
			double stretch_lin2cube = Math.sqrt(seg2k_m*seg2k_m - 1.0);
			
			float[] E = new float[traceLen];
			
			for(int i=0; i<ensemble.traceCount(); i++)
			{
				EnsembleTrace trace = ensemble.trace(i);
				Column_Abstract h = trace.header();
				double phaseTime = h.getDouble(time0_index);
				
					float flbias = 0;
					float[] axisValues = gainAxis.samplesAt(
						h.getDouble(phaseIdx), h.getDouble(offsetIdx));

					
				FloatArrayWrapper data = trace.data();

				if(buffer.length != data.length()) buffer = new float[data.length()];
				data.copyToArray(buffer); 
				
				curve.setSamples(buffer, data.getFirstSampleCoord_WithShifts(), data.getSampleInterval());
				curve.setPhaseTime(phaseTime);
				
				float amp_best = -9999.0f;
				boolean foundAmp = false;
				boolean foundEdge = false;
				
				float off_best = offsets_start + gainAxisDeltaSamp * (axisValues.length - 1);
				
				double time1;
				double time2;

				for(int j=0; j<axisValues.length; j++)
				{
					float offset = offsets_start + gainAxisDeltaSamp * j;
					float gain = axisValues[j];
						
					time1 = offset;
					time2 = 1000.0 * phaseTime / (gain*stretch_lin2cube);

					if(time1 > time2)
					{
						if(!foundAmp)
						{
							foundAmp = true;
							amp_best = offset;
						}
						
						float depth = 1000.0f * (float) phaseTime / gain;
						float R = (float) Math.sqrt(offset*offset + depth*depth);
						if(R >= curve.offsetUBound && !foundEdge)
						{
							foundEdge = true;
							off_best = offset;
						}
						E[j] = curve.valueAt(R);
					}
					else
					{
						E[j] = flbias;
					}
				}

				h.putFloat(amplIndex, amp_best);
				h.putFloat(offsetIndex, off_best);

				data.setFirstSampleCoord(0);
				data.setSampleInterval(gainAxisDeltaSamp);
				data.insertArray(E, E.length);
			}
		}
		catch(Exception e) 
		{
			ExceptionMonitor.add(e);
		}
	}
	
	
	/*
	 Load one curve per usable trace; unless overrideOffsets is set, traces
	 flagged in the header are skipped.
	 */
	public int collectTraces(Ensemble ensemble, boolean overrideOffsets) throws Exception
	{
		try {

			EnsembleHeaderDictionary headerDict = ensemble.dictionary();
			
			int offsetIndex = -999, amplIndex = -999;
			int phaseIndex = -999;
			int lineIndex=-999;
			phaseIndex = headerDict.getEntryIndex_ReturnInvalid(headerNames[2], headerNames[4]);
			

			if(!overrideOffsets)
			{
				amplIndex = headerDict.getEntryIndex_ReturnInvalid(headerNames[7], headerNames[5]);
				offsetIndex = headerDict.getEntryIndex_ReturnInvalid(headerNames[6], headerNames[5]);
				lineIndex = headerDict.getEntryIndex_ReturnInvalid(headerNames[2], headerNames[5]);
			}
			
			
			this.curveCount=0;
				
			for(int i=0; i<ensemble.traceCount(); i++)
			{
				EnsembleTrace trace = ensemble.trace(i);
				Column_Abstract h = trace.header();
				
				boolean match1 = true;
				if(amplIndex >= 0) match1 = match1 && !h.getBool(amplIndex);
				
				boolean match2 = match1;
				if(offsetIndex >= 0) match2 = match2 && !h.getBool(offsetIndex);
				
				boolean match3 = match2;
				if(lineIndex >= 0) match3 = match3 && !h.getBool(lineIndex);
				
				
				
				boolean found = match3;
				found = found?trace.hasData(): found;
				if(found)
				{
					FloatArrayWrapper data = trace.data();

					if(buffer.length != data.length()) buffer = new float[data.length()];
					data.copyToArray(buffer); 
					
					GainCurve curve = getCurve(this.curveCount);
					curve.setSamples(buffer, data.getFirstSampleCoord_WithShifts(), data.getSampleInterval());
					curve.setPhaseTime(h.getDouble(phaseIndex));
					

					this.curveCount++;
				}
			}
				
			return this.curveCount;
		}
		catch(Exception e) 
		{
			ExceptionMonitor.add(e);
			throw e;
		}
	}
	
	
	public void clearCurves()
	{
		try {
			this.curves.clear();
		}
		catch(Exception e) 
		{
			ExceptionMonitor.add(e);
		}
	}
	
	public GainCurve getCurve(int curveIndex) throws Exception
	{
		try {
			while(curves.size() <= curveIndex) 
				curves.add(new GainCurve());
			return curves.get(curveIndex);
		}
		catch(Exception e) 
		{
			ExceptionMonitor.add(e);
			throw e;
		}
	}
	
	

}
