/*
 * Runs an iterative inversion that updates per-layer shot and receiver values from the trace table
 * held in Para. Each iteration sets the velocity and reference models from AppContext, then passes
 * over every trace, adding weighted misfit sums to the receiver and shot tables. For each layer it
 * then loads those values into the shared bin geometry, smooths them and stores them back before
 * committing. The misfit weight scale for the next pass comes from the previous pass's average
 * error. After the last pass both tables are flagged as solved and the history is saved; any
 * exception instead marks the task failed.
 */
package com.BrasaLin;

import com.SoldeBex.Data.History;
import com.SoldeBex.Data.TraceTable.TraceTable;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

public class TomographyInversion extends MonitoredTask {

	public boolean useSmoothing = true;
	public int maxRoamRange = 1;
	public double nL = 1000;

	/**
	 * Configures the inherited task settings; the title comes from the decoded text table.
	 */
	public TomographyInversion()
	{
		enabled = true;
		title = STRINGS[9];
		interactive = true;
		bufferSize = 512;
		refreshTables = false;
		autoClose = true;
	}
	
	@Override
	public boolean execute(IProgressMonitor monitor)
	{
		try
		{
			AppContext ac = AppContext.getInstance();
			TraceTable traceTable = Para.traces;
			// Clamps the iteration count to 1..10, so 0 becomes 1 and 15 becomes 10.
			int iterations = Math.min(Math.max(parameters.int_get(STRINGS[2], 1),1),10);
			boolean tapper = parameters.bool_get(STRINGS[8], false);
			boolean skipEdges = parameters.bool_get(STRINGS[3], false);
			boolean highGrade = parameters.bool_get(STRINGS[6], false);
			// Roam range is nL divided by the crossline bin size plus 0.1, clamped to 1..300; for
			// example, a bin size of 24.9 gives 1000/25 = 40. It is used only when smoothing is
			// off.
			maxRoamRange = (int)(nL/(0.1+Para.binGeometry.crosslineBinSize()));
			maxRoamRange = Math.max(maxRoamRange, 1);
			maxRoamRange = Math.min(maxRoamRange, 300);
			float initErrorBase = 20f;
			float initError = initErrorBase - (initErrorBase-5f)/(1-iterations);
			// Progress keeps growing across iterations, so the percentage reaches 100 only at the
			// end of the last pass.
			double totalWork = 1.0 * iterations * traceTable.rowCount();
			double progress = 0.0;
			float smoothSubR = 100f;
			float lastAveErr = 0;
			Para.shots.setValid(false);
			Para.receivers.setValid(false);
	
			for (int k = 1; k <=iterations; k++)
			{
				LayerValueReader initialVelocity = ac.getVelocityModel();
				Para.receivers.setVelocityModel(initialVelocity);
				Para.receivers.setReferenceModel(ac.getVelocityModel());
				Para.shots.setReferenceModel(ac.getVelocityModel());
				monitor.setMessage_Level1(String.format(STRINGS[5], k, iterations));

				Para.shots.setValid(false);
				Para.receivers.setValid(false);
									
				// Starting just above zero keeps the average-error division finite when no trace
				// qualifies; the average is then 0.
				double countSource = 1e-10;
				double averageError = 0;
				// When on, this replaces the adaptive scale from the previous pass with maxValue
				// on every iteration.
				if (useHalfSpace)
				{
					smoothSubR = (float)maxValue;
				}
				for (int t = 0; t < traceTable.rowCount(); t++)
				{
					progress += 1.0;
					float offset = traceTable.getFloat(t, Para.offsetColumn);
					float time = traceTable.getFloat(t, Para.timeColumn);
					float realVel = traceTable.getFloat(t, Para.velocityColumn);
					int li = (traceTable.getInt(t, Para.lineColumn));
					int shNum = traceTable.getInt(t, Para.statusColumn);
					
					// only unflagged traces on a known layer with a plausible velocity are used
					if (shNum == 0 && li >= 1 && li <= Para.layerCount && realVel < 6000f && realVel >= 1f)
					{
						int rr = traceTable.getInt(t, Para.receiverColumn);
						int gs = traceTable.getInt(t, Para.shotColumn);
						float modelsAveVel = (0.5f)*(Para.receivers.velocityAt(li, rr)
								+Para.shots.velocityAt(li, gs));
						// For example, an offset of 300 with an average velocity of 1500 gives
						// 200.
						float aMpedThk = 1000 * offset/(modelsAveVel);
						float recLayerThk = Para.receivers.layerThickness(li, rr, time, tapper, skipEdges);
						recLayerThk=Math.max(recLayerThk, 0);
						float shLayerThk = Para.shots.layerThickness(li, gs, time, tapper, skipEdges);
						shLayerThk = Math.max(shLayerThk, 0);
						float estimState = time + Para.receivers.staticCorrection[rr][li] + Para.receivers.delay[rr][li] + Para.shots.delay[gs][li];
						float devitation = Math.abs(estimState - shLayerThk - recLayerThk - aMpedThk);
						// Squaring makes the weight fall off faster with misfit: a scale of 100
						// and a deviation of 100 give 0.5, then 0.25.
						float devitationWeight = smoothSubR/(smoothSubR + devitation);
						devitationWeight = devitationWeight*devitationWeight;
						float withoutRG = (estimState - recLayerThk - shLayerThk);
						
						// Only traces whose remaining time exceeds 20 add to the sums, but every
						// qualifying trace still counts toward the average error below.
						if (withoutRG > initErrorBase)
						{
							// For example, 200 minus 150 gives an amount of 0.05.
							float amount = (0.001f)*(aMpedThk - withoutRG);
							Para.receivers.amountSum[rr][li] += amount * devitationWeight;
							Para.receivers.offsetAmountSum[rr][li] += devitationWeight*offset*amount;
							Para.receivers.offsetSquareSum[rr][li] += devitationWeight*offset*offset;
							Para.receivers.offsetSum[rr][li] += devitationWeight*offset;
							Para.receivers.weightSum[rr][li] += devitationWeight;
							Para.receivers.errorSum[rr][li] += devitation;
							Para.receivers.hitCount[rr][li] ++;
							Para.shots.amountSum[gs][li] += devitationWeight*amount;
							Para.shots.offsetAmountSum[gs][li] += devitationWeight*offset*amount;
							Para.shots.offsetSquareSum[gs][li] += devitationWeight*offset*offset;
							Para.shots.offsetSum[gs][li] += devitationWeight*offset;
							Para.shots.weightSum[gs][li] += devitationWeight;
							Para.shots.errorSum[gs][li] += devitation;
							Para.shots.hitCount[gs][li] ++;
						}
						averageError += devitation;
						countSource ++;
					}
					
					// Row 0 also reports, so a message appears at the start of each pass.
					if (t%50000 == 0)
					{

						monitor.setMessage_Level2(String.format(STRINGS[7], t, traceTable.rowCount(), (float)(averageError/countSource)));
						monitor.setPercentDone(100.0 * progress / totalWork);
					}

				}
				Para.receivers.finishPass();
				Para.shots.finishPass();
				// Layers are numbered from 1, matching the layer test on traces above.
				for (int t = 1; t <= Para.layerCount; t++)
				{
					BinGeometry bg = Para.binGeometry;

					// Resetting and clearing the shared geometry keeps the previous layer's values
					// out of this one.
					bg.reset();
					bg.clear();
					Para.receivers.loadLayer(bg, t);
					Para.shots.loadLayer(bg, t);
					int useItortnRnge = maxRoamRange;
					if (useSmoothing)
					{
						// The range is 2 plus twice the truncated ratio of layer depth to inline
						// bin size, clamped to 4..40; for example, depth 100 with a bin size of
						// 12.5 gives 18.
						useItortnRnge = Math.min(40,Math.max(4, 2 + 2*(int)(Para.layerDepth[t]/bg.inlineBinSize())));
						bg.setSmoothMode(2);
					}
					else
					{
						bg.setSmoothMode(1);
					}
					bg.setDamping(damping);
					System.out.println(STRINGS[1] + Integer.toString(useItortnRnge));
					bg.setSmoothingRange(useItortnRnge);

					Para.receivers.storeLayer(bg, t);
					Para.shots.storeLayer(bg,t);

				}
				lastAveErr = (float)(averageError/countSource);
				// Sets the next pass's weight scale to three times the average error, clamped to
				// 10..150; an average of 12 gives 36.
				smoothSubR = Math.min(Math.max(3.0f*lastAveErr, 10f),150f);
				// Commit runs only after every layer has been stored back.
				Para.receivers.commit();
				Para.shots.commit();
			}
			Para.receivers.solved = true;
			Para.shots.solved = true;
			Para.receivers.updated = true;
			Para.shots.updated = true;
			Para.receivers.initialModel = true;
			Para.shots.initialModel = true;
			History history = ac.getProject().getHistory();
			history.addWithTime(STRINGS[0]);
			history.add(String.format(STRINGS[4], lastAveErr));
			history.save();
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);
			errorMessage = e.getMessage();
			failed = true;
			return false;
		}
		return true;
	}


	/**
	 * Passed to the bin geometry for each layer during smoothing.
	 */
	public float damping = 30;
	public boolean useHalfSpace = false;
	public double maxValue = 200;
	private static final String[] STRINGS;

	static
	{
		// each text is stored xor-ed with a repeating five value key
		String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
		// Decoded entries keep their positions, so each index used in execute selects a fixed
		// text.
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			for (int c = 0; c < chars.length; c++)
			{
				int key;
				switch (c % 5)
				{
					case 0: key = 111; break;
					case 1: key = 55; break;
					case 2: key = 81; break;
					case 3: key = 24; break;
					default: key = 4; break;
				}
				chars[c] = (char)(chars[c] ^ key);
			}
			STRINGS[n] = new String(chars).intern();
		}
	}
}
