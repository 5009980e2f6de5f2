/*
 * Computes, clamps and applies per-pass delay-time and velocity corrections for seismic-style
 * trace ensembles, backed by shot and receiver tables and a project database. The constructor
 * loads AnalysisSettings from a path next to the given file, trims database columns beyond the
 * configured pass count and creates a History. The clamp methods keep each pass's velocity and
 * delay-time columns ordered so deeper passes never fall below shallower ones. The ensemble
 * methods read per-pass header indices, which are prepared by prepDelayTimeAnalysisIndices, to
 * average shot delays, write a static correction header or shift trace start times. The column
 * methods add, rebuild or drop pass columns in both the in-memory tables and the database, and
 * they refresh the project tables afterwards.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Column_Abstract;
import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.History;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleHeaderDictionary;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.lang.ref.WeakReference;

/**
 * Instances hold the settings, history and running sums shared by the methods below, so one
 * instance should serve one analysis file at a time.
 */
public class DelayTimeAnalysis
{
	protected String filePath;

	protected AnalysisSettings settings;
	protected String settingsPath;

	/**
	 * Replaced in the constructor by 300 when the project reports feet units and by 100 otherwise;
	 * exposed through getVelocityLimit.
	 */
	protected double velocityLimit = 300;

	/**
	 * Scratch accumulators for averageShotDelays, indexed by pass number from 1 to the pass count,
	 * so the pass count must stay below Ensemble.MaxPassCount or the loops there index past the
	 * end.
	 */
	protected double sumDelays[] = new double[Ensemble.MaxPassCount];
	protected double traceCounts[] = new double[Ensemble.MaxPassCount];

	/**
	 * Held weakly, so get() returns null once the context is collected; every later call through
	 * it would then throw, and the surrounding catch either reports or rethrows that failure.
	 */
	protected WeakReference<AppContext> projectRef;

	protected String historyPath; //name for loading/saving a history object
	protected History history;

	/**
	 * Set to true by clampVelocityTable whenever it rewrites a value, and reset to false at the
	 * start of clampVelocityTables; clampDelayTable leaves it alone because its own local variable
	 * of the same name shadows it.
	 */
	public boolean modified = false;



	/**
	 * Any failure is reported to ExceptionMonitor and then rethrown, so a caller never gets a
	 * half-built instance.
	 */
	public DelayTimeAnalysis(String filePath, AppContext appContext) throws Exception
	{
		try
		{
			this.projectRef = new WeakReference<>(appContext);

			// Refuses a path that does not exist, before any state is stored.
			if (Tools_FileSystem.exists_path(filePath) == false)
				throw new Exception(S[12]);

			this.filePath = filePath;

			// Both values are used elsewhere as a velocity cap; the feet branch gets the larger
			// value.
			velocityLimit = 100;
			if (projectRef.get().units_feet())
				velocityLimit = 300;

			settings = new AnalysisSettings();
			settingsPath = this.filePath + S[13];
			// Settings must be loaded before the two column calls below, because both of them read
			// the pass count from settings.
			settings.load(settingsPath);

			// Drops database columns for passes after the configured count, then makes sure the
			// anisotropy columns exist for each configured pass.
			initColumnsAfterLast();
			resetAnisotropyColumns();

			historyPath = this.filePath + S[14];
			// The history path and the settings path share the same base file path and differ only
			// in their suffixes from S.
			history = new History(historyPath);
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
			throw ex;
		}
	}//constructor



	public History getHistory()
	{
		return history;
	}

	//Clamps the velocities of the shot and receiver tables
	public boolean clampVelocityTables()
	{
		try
		{
			// Resets the shared flag, so after this call the flag only reflects changes made by
			// these two clamps.
			modified = false;
			// Both tables come from the AppContext singleton here, not from projectRef.
			Table_Abstract shots = AppContext.getInstance().shotTable();
			Table_Abstract recs = AppContext.getInstance().receiverTable();

			boolean returnVal = false;

			// The two clamps are separate statements, so the receiver table is clamped even when
			// the shot table already changed.
			boolean shotsModified = clampVelocityTable(shots);
			boolean recsModified = clampVelocityTable(recs);

			if (shotsModified || recsModified) returnVal = true;
			return returnVal;
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
			return false;
		}
	}

	/**
	 * Ensures consistent velocity numbers by clamping the base velocity to at most 80% of
	 * the first pass velocity and each deeper pass velocity to at least the next shallower
	 * velocity value plus a small margin
	 *
	 * @param table Receiver or Shot table to check
	 * @return true if any changes made; false otherwise
	 */
	public boolean clampVelocityTable(Table_Abstract table)
	{
		try
		{
			double margin = 1.0;
			boolean modifiedTable = false;

			// With no analyzed passes there is nothing to compare, and the method returns false
			// without touching the table.
			int lastAnalysis = settings.getPassCount();
			if (lastAnalysis < 1) return modifiedTable;

			String velName_base = Pecos.getColNameVel(0);
			String velName_first = Pecos.getColNameVel(1);

			// The base step needs both the pass-0 and pass-1 velocity columns; if either is
			// missing it is skipped and the deeper-pass loop still runs.
			if (table.column_exists(velName_first) && table.column_exists(velName_base))
			{
				//clamp base velocity
				int baseIndex = table.column_indexOfColumn(velName_base);
				int firstIndex = table.column_indexOfColumn(velName_first);
				for (int i = 0; i < table.row_count(); i++)
				{
					double velBase = table.getDouble(i, baseIndex);
					double velFirst = table.getDouble(i, firstIndex);

					// Example: base 90 with first-pass velocity 100 exceeds 80, so base is
					// rewritten to 80; base 70 is left alone.
					if (velBase > 0.80 * velFirst)
					{
						modified = true;
						modifiedTable = true;
						//clamp base vel to 80% of first analyzed pass velocity
						table.putDouble(i, baseIndex, 0.80 * velFirst);
					}
				}
			}

			//clamp each velocity to at least the next shallowest velocity value plus the margin
			for (int passNum = 2; passNum <= lastAnalysis; passNum++) //should always be >=2 because of base
			{
				// Passes are visited from shallow to deep, so a value raised at pass n is already
				// in place when it serves as the lower bound for pass n+1; a pass whose own or
				// shallower column is missing is skipped.
				String colNameVel = Pecos.getColNameVel(passNum);
				String shallowerColNameVel = Pecos.getColNameVel(passNum - 1);

				if (!table.column_exists(colNameVel)) continue;
				if (!table.column_exists(shallowerColNameVel)) continue;

				int velIndex = table.column_indexOfColumn(colNameVel);
				int minbound_velIndex = table.column_indexOfColumn(shallowerColNameVel);

				for (int i=0;i < table.row_count(); i++)
				{
					// Example: shallower velocity 2000 with margin 1 gives a bound of 2001, so a
					// current 1990 becomes 2001 while a current 2100 is kept.
					double minBound = table.getDouble(i, minbound_velIndex) + margin;
					double currentVel = table.getDouble(i, velIndex);

					if (currentVel < minBound)
					{
						modified = true;
						modifiedTable = true;
						table.putDouble(i, velIndex, minBound);
					}
				}//table rows
			}//passNum

			return modifiedTable;
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
			return false;
		}
	}//clamp velocity table

	//Clamps the delay times of the shot and receiver tables
	public boolean clampDelayTables()
	{
		try
		{
			Table_Abstract shots = AppContext.getInstance().shotTable();
			Table_Abstract recs = AppContext.getInstance().receiverTable();

			boolean returnVal = false;

			// Both tables are clamped even when the first one changed, because each call stands on
			// its own line.
			boolean shotsModified = clampDelayTable(shots);
			boolean recsModified = clampDelayTable(recs);

			if (shotsModified || recsModified) returnVal = true;
			return returnVal;
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
			return false;
		}
	}//clampDelayTables

	/**
	 * Ensures consistent delay time numbers by checking that each value is at least
	 * the next shallowest pass delay time value plus a small margin
	 *
	 * @param table	Receiver or Shot table to operate on
	 * @return true if any modifications were made to the table; false otherwise
	 */
	public boolean clampDelayTable(Table_Abstract table)
	{
		try
		{
			// The delay margin is 0.10, against 1.0 for velocities.
			double margin = 0.10;
			// This local flag shadows the field, so clampDelayTable never sets the instance-level
			// modified flag.
			boolean modified = false;

			int lastAnalysis = settings.getPassCount();
			for (int passNum = 2; passNum <= lastAnalysis; passNum++) //should always be >=2 because of base
			{
				// The loop starts at pass 2 and compares each pass with the one just above it;
				// pass 1 itself is never clamped. With fewer than 2 passes the loop body never
				// runs and false is returned.
				String colNameDT = Pecos.getColNameDT(passNum);
				String shallowerColNameDT = Pecos.getColNameDT(passNum - 1);

				if (!table.column_exists(colNameDT)) continue;
				if (!table.column_exists(shallowerColNameDT)) continue;

				int dtIndex = table.column_indexOfColumn(colNameDT);
				int minbound_dtIndex = table.column_indexOfColumn(shallowerColNameDT);

				for (int i=0;i < table.row_count(); i++)
				{
					// Example: shallower delay 5.00 gives a bound of 5.10, so a current 4.95
					// becomes 5.10. Raised values cascade into the next pass's bound, as in the
					// velocity clamp.
					double minBound = table.getDouble(i, minbound_dtIndex) + margin;
					double currentDT = table.getDouble(i, dtIndex);

					if (currentDT < minBound)
					{
						modified = true;
						table.putDouble(i, dtIndex, minBound);
					}
				}//table rows
			}//passNum

			return modified;
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
			return false;
		}
	}//clampDelayTable

	public void averageShotDelays(Ensemble ensemble)
	{
		try
		{
			// Without the S[7]/S[3] header entry, the method returns before changing any sums or
			// headers.
			if (ensemble.dictionary().containsEntry(S[7], S[3]) == false)
				return;
			int recDelayIndex = ensemble.dictionary().getEntryIndex(S[7], S[3]);

			// The shot updater runs before the S[1]/S[8] lookup, and the receiver updater before
			// the S[7]/S[6] lookup, so the looked-up entries are present in the dictionary.
			ShotHeaderUpdater.getInstance().update(ensemble);
			int upholeCorrectionIndex = ensemble.dictionary().getEntryIndex(S[1], S[8]);

			ReceiverHeaderUpdater.getInstance().update(ensemble);
			int staticIndex = ensemble.dictionary().getEntryIndex(S[7], S[6]);

			// Only passes 1..passCount are reset and averaged; index 0 of the sum arrays is never
			// used here.
			int passCount = getSettings().getPassCount();

			//initialize running sums
			for (int i=1;i<=passCount;i++)
			{
				sumDelays[i] = 0;
				// Starting each count at a tiny positive value keeps the later division finite: a
				// pass with no traces averages to 0 divided by 1e-50, which is 0, and a pass with
				// 3 traces divides by about 3.
				traceCounts[i] = 1e-50;
			}

			//Compute pass averages from current delay time
			getSettings().assignPassNumbers(ensemble, S[5]);

			// This fills the HeaderIndex_* arrays used below, and it must follow assignPassNumbers
			// so the pass entry it relies on already exists.
			ensemble.prepDelayTimeAnalysisIndices();

			int passIndex = ensemble.dictionary().getEntryIndex(S[7], S[5]);
			int velCorrectIndex = ensemble.dictionary().getEntryIndex(S[7], S[2]);

			for (int i=0;i<ensemble.traceCount();i++)
			{
				Column_Abstract hdrs = ensemble.trace(i).header();

				// Traces whose pass is below 1 were not assigned to any analyzed pass; they add
				// nothing to the sums.
				int pass = hdrs.getInt(passIndex);

				if (pass < 1)
					continue;

				//Velocity correction
				float velCorrectionTime_ms = 1000.0f*(float)hdrs.getDouble(velCorrectIndex);
				// The correction header is scaled by 1000 and divided by the mean of the receiver
				// and shot velocities for that pass. Example: header 0.5 with velocities 4000 and
				// 6000 gives 500 / 5000 = 0.1.
				float avgRefVelocity_fps = 0.5f*((float)hdrs.getDouble(ensemble.HeaderIndex_RecVel[pass]) +
											(float)hdrs.getDouble(ensemble.HeaderIndex_ShotVel[pass]));
				velCorrectionTime_ms /= avgRefVelocity_fps;

				double staticCorrect = hdrs.getDouble(ensemble.HeaderIndex_RecDT[pass]);

				//---Add Current Delay Time---
				double shotDelay = hdrs.getDouble(upholeCorrectionIndex);
				double recDelay = hdrs.getDouble(staticIndex);
				double recDelay2 = hdrs.getDouble(recDelayIndex);

				// Combines the S[3] delay with the shot and receiver terms, then removes the
				// velocity term and the receiver delay already stored for the pass.
				double totShotDelay = recDelay2 + shotDelay + recDelay - velCorrectionTime_ms - staticCorrect;

				// Negative totals count as zero, so they lower the average only through the trace
				// count.
				double totShotDelay_positive = Math.max(totShotDelay, 0);

				sumDelays[pass] += totShotDelay_positive;
				traceCounts[pass]++;
			}

			//Compute the averages
			for (int i=1; i<=passCount; i++)
			{
				// Example: three traces of pass 2 summing to 12 give 12 / (3 + 1e-50), which is
				// about 4.
				double shotAvgDelay = sumDelays[i] / traceCounts[i];

				int staticColumn = ensemble.HeaderIndex_ShotDT[i];

				// The average for pass i is written into the pass-i shot delay header of every
				// trace, not only the traces assigned to pass i.
				for (int tr=0; tr<ensemble.traceCount(); tr++)
				{
					Column_Abstract hdrs = ensemble.trace(tr).header();

					double oldDelayCorrection = hdrs.getDouble(staticColumn);

					hdrs.putDouble(staticColumn, shotAvgDelay);

				}
			}
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}//averageShotDelays

	public double getVelocityLimit()
	{
		return velocityLimit;
	}//getVelocityLimit

	//Adds the velocity correction time of each pass to the ensemble headers
	public void addApparentVelocityEntries(Ensemble ensemble)
	{
		try
		{
			// Must run before the HeaderIndex_RecVel and HeaderIndex_ShotVel arrays are read
			// inside the loop.
			ensemble.prepDelayTimeAnalysisIndices();
			int velCorrectIndex = ensemble.dictionary().getEntryIndex(S[7], S[2]);

			for (int i=1;i<=getSettings().getPassCount();i++)
			{
				String velName = S[17] + Integer.toString(i);
				// One new Double entry is added per pass, named from S[17] plus the pass number;
				// the returned index is where each trace's value is stored.
				int velCorrectApparentIndex = ensemble.dictionary().addEntry(S[7], velName, DataType.Double);

				for (int tr=0;tr<ensemble.traceCount();tr++)
				{
					Column_Abstract hdrs = ensemble.trace(tr).header();

					float velCorrectionTime = hdrs.getFloat(velCorrectIndex);
					// Example: correction 0.3 with receiver 2000 and shot 4000 averages to 3000,
					// giving 1000 * 0.3 / 3000 = 0.1 for that pass.
					float avgRefVelocity = 0.5f * (hdrs.getFloat(ensemble.HeaderIndex_RecVel[i]) + hdrs.getFloat(ensemble.HeaderIndex_ShotVel[i]));
					//Convert average velocity thru ground into ms
					float totalShotDelay = 1000.0f * velCorrectionTime / avgRefVelocity;

					hdrs.putFloat(velCorrectApparentIndex, totalShotDelay);
				}//trace
			}//shot
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}//addApparentVelocityEntries

	public void computeStaticCorrections(Ensemble ensemble, boolean addNomoDelay,
			boolean flatten, boolean addUpholeTT, boolean addAnisotropy,
			boolean addElevation) throws Exception
	{
		try
		{
			// Nothing is computed when settings report no analyzed passes.
			int totalAnalyzedPasses = settings.getPassCount();
			if (totalAnalyzedPasses < 1) return;

			// The index stays invalid unless its flag is set; the uphole value is then read only
			// when the index is non-negative.
			int upholeCorrectionIndex = EnsembleHeaderDictionary.InvalidIndex;
			if (addUpholeTT)
			{
				ShotHeaderUpdater.getInstance().update(ensemble);
				upholeCorrectionIndex = ensemble.dictionary().getEntryIndex(S[1], S[8]);
			}

			int staticIndex = EnsembleHeaderDictionary.InvalidIndex;
			if (addElevation)
			{
				ReceiverHeaderUpdater.getInstance().update(ensemble);
				staticIndex = ensemble.dictionary().getEntryIndex(S[7], S[6]);
			}

			// Without pass 1 the method returns before computing azimuths or adding the correction
			// entry.
			boolean readRecStaticDelay = settings.hasPass(1);
			if (readRecStaticDelay == false)
				return;

			// Azimuth and offset are computed first, because the azimuth entry is read for every
			// trace below.
			Tools_Ensemble.computeAzimuthAndOffset(ensemble);
			if (!ensemble.dictionary().containsEntry(S[7], S[5]))
				return;

			int passIndex = ensemble.dictionary().getEntryIndex(S[7], S[5]);

			int velCorrectIndex = ensemble.dictionary().getEntryIndex(S[7], S[2]);
			int azimuthIndex = ensemble.dictionary().getEntryIndex(S[7], S[4]);

			// The correction entry is added as Float, and each trace's value in it is overwritten
			// by the loop below.
			int staticCorrectIndex = ensemble.dictionary().addEntry(S[7], S[15], DataType.Float);

			ensemble.prepDelayTimeAnalysisIndices();

			for (int i=0;i<ensemble.traceCount();i++)
			{
				EnsembleTrace tr = ensemble.trace(i);
				tr.ShiftsOK = false;

				Column_Abstract hdrs = tr.header();

				// Traces without a pass keep -9999, because the loop skips them right after this
				// write.
				hdrs.putFloat(staticCorrectIndex, -9999); //mark as missing by default

				int pass = hdrs.getInt(passIndex);
				float velCorrectionTime = hdrs.getFloat(velCorrectIndex);
				float azimuth = hdrs.getFloat(azimuthIndex);

				if (pass < 1)
					continue;

				float upholeTT = 0;
				if (upholeCorrectionIndex >= 0)
					upholeTT = hdrs.getFloat(upholeCorrectionIndex);

				int totalTTIndex = ensemble.HeaderIndex_TravelTime[pass];

				float totalTT = hdrs.getFloat(totalTTIndex);

				float staticShot = hdrs.getFloat(ensemble.HeaderIndex_ShotDT[pass]);
				float staticRec = hdrs.getFloat(ensemble.HeaderIndex_RecDT[pass]);

				float shotAnisAzimuth = hdrs.getFloat(ensemble.HeaderIndex_ShotDTAnisAz[pass]);
				float shotAnisMagnitude = hdrs.getFloat(ensemble.HeaderIndex_ShotDTAnisMag[pass]);
				// The anisotropy term varies with twice the angle difference. Example: magnitude 2
				// with the azimuth equal to the anisotropy azimuth gives 2 * cos(0) = 2, and at a
				// quarter-turn difference it gives -2.
				float shotAnisotropy = shotAnisMagnitude * (float)Math.cos(2 * (azimuth - shotAnisAzimuth));

				float recAnisAzimuth = hdrs.getFloat(ensemble.HeaderIndex_RecDTAnisAz[pass]);
				float recAnisMagnitude = hdrs.getFloat(ensemble.HeaderIndex_RecDTAnisMag[pass]);
				float recAnisotropy = recAnisMagnitude * (float)Math.cos(2*(azimuth- recAnisAzimuth));

				// Each enabled flag adds its term: the elevation and uphole terms are subtracted,
				// while travel time, the summed shot and receiver delays, and both anisotropy
				// terms are added.
				float correction = 0;

				if (addElevation)
				{
					correction -= hdrs.getFloat(staticIndex);
				}
				if (addUpholeTT) correction -= upholeTT;
				if (flatten) correction += totalTT;

				if (addNomoDelay)
				{
					correction += staticShot + staticRec;
				}

				if (addAnisotropy)
				{
					correction += shotAnisotropy + recAnisotropy;
				}

				hdrs.putFloat(staticCorrectIndex, correction);
			}//--for each trace-ed
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
			throw ex;
		}
	}//computeStaticCorrections

	public void applyStaticShifts(Ensemble ensemble, boolean addNomoDelay,
			boolean flatten, boolean addUpholeTT, boolean addAnisotropy) throws Exception
	{
		// Elevations are always applied on this path, because the last argument is fixed to true.
		shiftTracesInterpolated(ensemble, addNomoDelay, flatten, addUpholeTT, addAnisotropy, true);
	}//applyStaticShifts

	/**
	 * Shifts the traces of traces with a valid pass number and interpolates the shifts
	 * of the remaining traces from their neighbours; with a single analyzed pass it
	 * delegates to shiftTraces.
	 */
	public void shiftTracesInterpolated(Ensemble ensemble, boolean addNomoDelay,
			boolean flatten, boolean addUpholeTT, boolean addAnisotropy,
			boolean applyElevations) throws Exception
	{
		try
		{
			// No shifts are applied at all when settings report no analyzed passes.
			int totalAnalyzedPasses = settings.getPassCount();
			if (totalAnalyzedPasses < 1) return;

			// With exactly one pass, the work goes to shiftTraces, which reads pass-1 headers for
			// every trace and does no interpolation.
			if (totalAnalyzedPasses == 1)
			{
				shiftTraces(ensemble, addNomoDelay, flatten, addUpholeTT, addAnisotropy, applyElevations);
				return;
			}

			int upholeCorrectionIndex = EnsembleHeaderDictionary.InvalidIndex;
			if (addUpholeTT)
			{
				ShotHeaderUpdater.getInstance().update(ensemble);
				upholeCorrectionIndex = ensemble.dictionary().getEntryIndex(S[1], S[8]);
			}

			int staticIndex = EnsembleHeaderDictionary.InvalidIndex;
			if (applyElevations)
			{
				ReceiverHeaderUpdater.getInstance().update(ensemble);
				staticIndex = ensemble.dictionary().getEntryIndex(S[7], S[6]);
			}

			boolean readRecStaticDelay = settings.hasPass(1);
			if (readRecStaticDelay == false)
				return;

			Tools_Ensemble.computeAzimuthAndOffset(ensemble);
			if (!ensemble.dictionary().containsEntry(S[7], S[5]))
				return;

			int passIndex = ensemble.dictionary().getEntryIndex(S[7], S[5]);

			int velCorrectIndex = ensemble.dictionary().getEntryIndex(S[7], S[2]);
			int azimuthIndex = ensemble.dictionary().getEntryIndex(S[7], S[4]);
			int midpointAnalysisIndex = ensemble.dictionary().getEntryIndex(S[7], S[3]);

			// The shift entry receives the per-trace error; each trace first gets 0 and keeps it
			// unless its error passes the 400 test below.
			int shiftIndex = ensemble.dictionary().addEntry(S[7], S[0], DataType.Float);


			ensemble.prepDelayTimeAnalysisIndices();

			// These start inverted, so if no trace has a pass, first stays greater than last and
			// the fill-in steps below are skipped.
			int firstInBoundTrace = Integer.MAX_VALUE;
			int lastInBoundTrace = 0;

			for (int i=0;i<ensemble.traceCount();i++)
			{
				EnsembleTrace tr = ensemble.trace(i);
				// Only traces that reach the true assignment below count as anchors for
				// extrapolation and interpolation later.
				tr.ShiftsOK = false; //disable all traces by default

				Column_Abstract hdrs = tr.header();

				hdrs.putFloat(shiftIndex, 0);

				int pass = hdrs.getInt(passIndex);
				float velCorrectionTime = hdrs.getFloat(velCorrectIndex);
				float azimuth = hdrs.getFloat(azimuthIndex);

				if (pass < 1) continue;

				//tentatively allow this trace:
				tr.ShiftsOK = true;
				// Since i only grows, the first assignment fixes the lowest in-bound trace and the
				// last one fixes the highest.
				firstInBoundTrace = Math.min(i, firstInBoundTrace);
				lastInBoundTrace = i;

				// The S[3] header value is compared below with the trace's total modeled delay.
				float a2aConfidence = hdrs.getFloat(midpointAnalysisIndex);

				float upholeTT = 0;
				if (upholeCorrectionIndex >= 0)
					upholeTT = hdrs.getFloat(upholeCorrectionIndex);

				int totalTTIndex = ensemble.HeaderIndex_TravelTime[pass];

				float totalTT = hdrs.getFloat(totalTTIndex);


				float staticShotCorrection = hdrs.getFloat(ensemble.HeaderIndex_ShotDT[pass]);
				float staticRecCorrection = hdrs.getFloat(ensemble.HeaderIndex_RecDT[pass]);

				float shotAnisAzimuth = hdrs.getFloat(ensemble.HeaderIndex_ShotDTAnisAz[pass]);
				float shotAnisMagnitude = hdrs.getFloat(ensemble.HeaderIndex_ShotDTAnisMag[pass]);
				float shotAnisotropy = shotAnisMagnitude * (float)Math.cos(2 * (azimuth - shotAnisAzimuth));

				float recAnisAzimuth = hdrs.getFloat(ensemble.HeaderIndex_RecDTAnisAz[pass]);
				float recAnisMagnitude = hdrs.getFloat(ensemble.HeaderIndex_RecDTAnisMag[pass]);
				float recAnisotropy = recAnisMagnitude * (float)Math.cos(2*(azimuth- recAnisAzimuth));

				// The modeled delay is travel time plus both static delays and both anisotropy
				// terms, minus uphole time; it is used only for the error written below.
				float totalShotDelay = totalTT + staticRecCorrection + staticShotCorrection + recAnisotropy + shotAnisotropy - upholeTT;

				if (applyElevations)
				{
					float recElevation = hdrs.getFloat(staticIndex);
					// Shifts accumulate on the trace's first-sample coordinate, so each enabled
					// step adds to the steps before it; elevation and uphole move it forward,
					// while the later steps move it back.
					tr.data().addShiftToFirstSampleCoord(recElevation);
				}

				if (addUpholeTT)
				{
					tr.ShiftUpholeCorrection = upholeTT;
					tr.data().addShiftToFirstSampleCoord(upholeTT);
				}
				if (flatten)
				{
					tr.ShiftTT = totalTT;
					tr.data().addShiftToFirstSampleCoord(-tr.ShiftTT);
					// The trace stores the velocity that maps its correction header to its travel
					// time, so neighbors can turn their own headers into a time. If ShiftTT is 0,
					// this float division gives an infinite or NaN result.
					tr.ShiftVel = 1000 * velCorrectionTime / tr.ShiftTT;
				}

				if (addNomoDelay)
				{
					tr.ShiftDT = staticShotCorrection + staticRecCorrection;
					tr.data().addShiftToFirstSampleCoord(-tr.ShiftDT);
				}
				if (addAnisotropy)
				{
					tr.data().addShiftToFirstSampleCoord(-shotAnisotropy);
					tr.data().addShiftToFirstSampleCoord(-recAnisotropy);
				}

				// Example: header 12 with a modeled delay 5 stores 7; errors of 400 or more in
				// size leave the entry at 0.
				float error = a2aConfidence - totalShotDelay;
				if (Math.abs(error) < 400)
					hdrs.putFloat(shiftIndex, error);
			}//--for each trace-ed

			//--for out of bounds traces ...
			if (firstInBoundTrace > lastInBoundTrace) return;

			//Pick up missing traces at ends

			EnsembleTrace trExtrapolate = ensemble.trace(firstInBoundTrace);
			//push first ones up
			for (int i=0;i<firstInBoundTrace;i++)
			{
				// Traces before the first in-bound trace borrow that trace's uphole, velocity and
				// delay shifts; elevation and anisotropy are not carried over to them.
				EnsembleTrace tr = ensemble.trace(i);

				if (addUpholeTT)
				{
					float upCorrect = trExtrapolate.ShiftUpholeCorrection;
					tr.data().addShiftToFirstSampleCoord(upCorrect);
				}

				if (flatten)
				{
					float vel = trExtrapolate.ShiftVel;
					Column_Abstract hdrs = tr.header();

					// Example: the anchor has header 0.5 and ShiftTT 10, so ShiftVel is 50; a
					// trace whose header is 0.6 gets 1000 * 0.6 / 50 = 12.
					float tt = 1000.0f * hdrs.getFloat(velCorrectIndex) / vel;
					tr.data().addShiftToFirstSampleCoord(-tt);
				}

				if (addNomoDelay)
				{
					tr.data().addShiftToFirstSampleCoord(-trExtrapolate.ShiftDT);
				}
			}

			// Traces after the last in-bound trace are treated the same way, using the last
			// in-bound trace as the anchor.
			trExtrapolate = ensemble.trace(lastInBoundTrace);
			for (int i=lastInBoundTrace+1;i<ensemble.traceCount();i++)
			{
				EnsembleTrace tr = ensemble.trace(i);

				if (addUpholeTT)
				{
					float upCorrect = trExtrapolate.ShiftUpholeCorrection;
					tr.data().addShiftToFirstSampleCoord(upCorrect);
				}

				if (flatten)
				{
					float vel = trExtrapolate.ShiftVel;
					Column_Abstract hdrs = tr.header();

					float tt = 1000.0f * hdrs.getFloat(velCorrectIndex) / vel;
					tr.data().addShiftToFirstSampleCoord(-tt);
				}

				if (addNomoDelay)
				{
					tr.data().addShiftToFirstSampleCoord(-trExtrapolate.ShiftDT);
				}
			}

			// Only the traces strictly between the two end anchors are visited, so a valid
			// neighbor always exists on each side.
			for (int i=firstInBoundTrace+1;i<lastInBoundTrace;i++)
			{
				EnsembleTrace tr = ensemble.trace(i);

				//Only traces without valid shifts are interpolated
				if (tr.ShiftsOK == false)
				{
					//Need to figure out by how much to interpolate
					int loGood, hiGood; //Interpolation bounds

					int trNum = i;
					trNum--;
					// Both searches stop at the latest at firstInBoundTrace or lastInBoundTrace,
					// which have ShiftsOK true, so neither runs outside the ensemble.
					while (ensemble.trace(trNum).ShiftsOK == false)
						trNum--;
					loGood = trNum;

					trNum = i;
					trNum++;
					while (ensemble.trace(trNum).ShiftsOK == false)
						trNum++;
					hiGood = trNum;

					EnsembleTrace trLo = ensemble.trace(loGood);
					EnsembleTrace trHi = ensemble.trace(hiGood);

					// Example: i = 5 between loGood 3 and hiGood 7 gives hiFactor 2/4 = 0.5 and
					// loFactor 0.5, an equal blend of both neighbors.
					float hiFactor = (i - loGood)/(float)(hiGood-loGood);
					float loFactor = 1 - hiFactor;

					if (flatten)
					{
						float vel = loFactor*trLo.ShiftVel + hiFactor*trHi.ShiftVel;
						Column_Abstract hdrs = tr.header();

						float tt = 1000.0f * hdrs.getFloat(velCorrectIndex) / vel;
						tr.data().addShiftToFirstSampleCoord(-tt);
					}

					if (addUpholeTT)
					{
						// The interpolated uphole shift is added, and the interpolated delay shift
						// below is subtracted, matching the signs used for in-bound traces.
						float upCorrect = loFactor*trLo.ShiftUpholeCorrection + hiFactor*trHi.ShiftUpholeCorrection;
						tr.data().addShiftToFirstSampleCoord(upCorrect);
					}

					if (addNomoDelay)
					{
						float dt = loFactor*trLo.ShiftDT + hiFactor*trHi.ShiftDT;
						tr.data().addShiftToFirstSampleCoord(-dt);
					}
				}
			}//index of interpolated ensemble
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
			throw ex;
		}
	}//shiftTracesInterpolated

	protected void shiftTraces(Ensemble ensemble, boolean addNomoDelay,
			boolean flatten, boolean addUpholeTT, boolean addAnisotropy,
			boolean applyElevations) throws Exception
	{
		try
		{
			// Same setup steps as shiftTracesInterpolated, but without the pass-count checks,
			// which that method makes before delegating here.
			int upholeCorrectionIndex = EnsembleHeaderDictionary.InvalidIndex;
			if (addUpholeTT)
			{
				ShotHeaderUpdater.getInstance().update(ensemble);
				upholeCorrectionIndex = ensemble.dictionary().getEntryIndex(S[1], S[8]);
			}

			int staticIndex = EnsembleHeaderDictionary.InvalidIndex;
			if (applyElevations)
			{
				ReceiverHeaderUpdater.getInstance().update(ensemble);
				staticIndex = ensemble.dictionary().getEntryIndex(S[7], S[6]);
			}

			boolean readRecStaticDelay = settings.hasPass(1);
			if (readRecStaticDelay == false)
				return;

			Tools_Ensemble.computeAzimuthAndOffset(ensemble);
			if (!ensemble.dictionary().containsEntry(S[7], S[5]))
				return;

			int passIndex = ensemble.dictionary().getEntryIndex(S[7], S[5]);

			int velCorrectIndex = ensemble.dictionary().getEntryIndex(S[7], S[2]);
			int azimuthIndex = ensemble.dictionary().getEntryIndex(S[7], S[4]);
			int midpointAnalysisIndex = ensemble.dictionary().getEntryIndex(S[7], S[3]);

			int shiftIndex = ensemble.dictionary().addEntry(S[7], S[0], DataType.Float);


			ensemble.prepDelayTimeAnalysisIndices();

			int firstInBoundTrace = Integer.MAX_VALUE;
			int lastInBoundTrace = 0;

			for (int i=0;i<ensemble.traceCount();i++)
			{
				EnsembleTrace tr = ensemble.trace(i);
				tr.ShiftsOK = false; //disable all traces by default

				Column_Abstract hdrs = tr.header();

				hdrs.putFloat(shiftIndex, 0);

				// With the pass fixed at 1, every trace is marked in bounds, so the pass entry
				// only gates whether the method runs at all.
				int pass = 1; //a single pass is always used
				float velCorrectionTime = hdrs.getFloat(velCorrectIndex);
				float azimuth = hdrs.getFloat(azimuthIndex);

				if (pass < 1) continue;

				//tentatively allow this trace:
				tr.ShiftsOK = true;
				firstInBoundTrace = Math.min(i, firstInBoundTrace);
				lastInBoundTrace = i;

				float a2aConfidence = hdrs.getFloat(midpointAnalysisIndex);

				float upholeTT = 0;
				if (upholeCorrectionIndex >= 0)
					upholeTT = hdrs.getFloat(upholeCorrectionIndex);

				// Travel time, delays and anisotropy are all read from the pass-1 header slots,
				// whatever pass a trace was assigned.
				int totalTTIndex = ensemble.HeaderIndex_TravelTime[1];

				float totalTT = hdrs.getFloat(totalTTIndex);


				float staticShotCorrection = hdrs.getFloat(ensemble.HeaderIndex_ShotDT[1]);
				float staticRecCorrection = hdrs.getFloat(ensemble.HeaderIndex_RecDT[1]);

				float shotAnisAzimuth = hdrs.getFloat(ensemble.HeaderIndex_ShotDTAnisAz[1]);
				float shotAnisMagnitude = hdrs.getFloat(ensemble.HeaderIndex_ShotDTAnisMag[1]);
				float shotAnisotropy = shotAnisMagnitude * (float)Math.cos(2 * (azimuth - shotAnisAzimuth));

				float recAnisAzimuth = hdrs.getFloat(ensemble.HeaderIndex_RecDTAnisAz[1]);
				float recAnisMagnitude = hdrs.getFloat(ensemble.HeaderIndex_RecDTAnisMag[1]);
				float recAnisotropy = recAnisMagnitude * (float)Math.cos(2*(azimuth- recAnisAzimuth));

				float totalShotDelay = totalTT + staticRecCorrection + staticShotCorrection + recAnisotropy + shotAnisotropy - upholeTT;

				if (applyElevations)
				{
					float recElevation = hdrs.getFloat(staticIndex);
					tr.data().addShiftToFirstSampleCoord(recElevation);
				}

				if (addUpholeTT)
				{
					tr.ShiftUpholeCorrection = upholeTT;
					tr.data().addShiftToFirstSampleCoord(upholeTT);
				}
				if (flatten)
				{
					tr.ShiftTT = totalTT;
					tr.data().addShiftToFirstSampleCoord(-tr.ShiftTT);
					tr.ShiftVel = 1000 * velCorrectionTime / tr.ShiftTT;
				}

				if (addNomoDelay)
				{
					tr.ShiftDT = staticShotCorrection + staticRecCorrection;
					tr.data().addShiftToFirstSampleCoord(-tr.ShiftDT);
				}
				if (addAnisotropy)
				{
					tr.data().addShiftToFirstSampleCoord(-shotAnisotropy);
					tr.data().addShiftToFirstSampleCoord(-recAnisotropy);
				}

				float error = a2aConfidence - totalShotDelay;
				if (Math.abs(error) < 400)
					hdrs.putFloat(shiftIndex, error);
			}//--for each trace-ed
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
			throw ex;
		}
	}//shiftTraces

	public String getFilePath()
	{
		return filePath;
	}

	public void addDelayColumns(Table_Abstract table, int passNum)
	{
		try
		{
			// A false result from computeAt at the origin means the pass is not computed, and no
			// columns are added to the table.
			if (settings.computeAt(passNum, 0.0, 0.0) == false)
				return;

			String errorColName = Pecos.getColNameError(passNum);
			String countColName = Pecos.getColNameCount(passNum);
			String dtColName = Pecos.getColNameDT(passNum);
			String velColName = Pecos.getColNameVel(passNum);

			// The four columns are added to the in-memory table first, and their returned indices
			// are used in the row loop.
			int dtColIndex = table.column_append(dtColName, DataType.Double);
			int velColIndex = table.column_append(velColName, DataType.Double);
			int countColIndex = table.column_append(countColName, DataType.Double);
			int errorColIndex = table.column_append(errorColName, DataType.Double);

			int xColIndex = table.column_indexOfColumn(S[11]);
			int yColIndex = table.column_indexOfColumn(S[9]);

			for (int row_id=0;row_id<table.row_count(); row_id++)
			{
				double x = table.getDouble(row_id, xColIndex);
				double y = table.getDouble(row_id, yColIndex);

				// computeAt leaves its result in settings.delayTime and settings.velocity, so
				// those fields must be read right after each call, before the next row overwrites
				// them.
				settings.computeAt(passNum, x, y);

				table.putDouble(row_id, dtColIndex, settings.delayTime);
				table.putDouble(row_id, velColIndex, settings.velocity);
				table.putDouble(row_id, countColIndex, 0);
				table.putDouble(row_id, errorColIndex, 0);
			}

			// The same columns are then created in the database; dt and velocity values are
			// exported, while error and count are set through the S[10] statement formatted with
			// the table and column name.
			DatabaseAccess pb = projectRef.get().getDatabaseAccess();

			pb.addColumn(table.name(), dtColName, DataType.Double);
			pb.addColumn(table.name(), velColName, DataType.Double);
			pb.addColumn(table.name(), errorColName, DataType.Double);
			pb.addColumn(table.name(), countColName, DataType.Double);

			pb.exportTable(table, dtColName);
			pb.exportTable(table, velColName);
			pb.executeUpdate(String.format(S[10], table.name(), errorColName));
			pb.executeUpdate(String.format(S[10], table.name(), countColName));
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}//addDelayColumns

	public void ensureColumns()
	{
		try
		{
			// Passes are checked in order from 1; a pass whose columns are complete in both tables
			// is left as is.
			int passCount = settings.getPassCount();

			Table_Abstract recs = projectRef.get().receiverTable();
			Table_Abstract shots = projectRef.get().shotTable();

			for (int passNum=1;passNum <= passCount;passNum++)
			{
				// If any of the four dt or velocity columns is missing in either table, both
				// tables get all the columns for that pass again.
				String dtColumn = Pecos.getColNameDT(passNum);
				String velColumn = Pecos.getColNameVel(passNum);

				//rebuild both tables when any of the pass columns is missing
				if (recs.column_exists(dtColumn) == false || recs.column_exists(velColumn) == false
						|| shots.column_exists(dtColumn) == false || shots.column_exists(velColumn) == false)
				{
					addDelayColumns(recs, passNum);
					addDelayColumns(shots, passNum);
				}
			}
			// Tables are refreshed once after all passes, so the project sees the added columns.
			projectRef.get().refreshTables();
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}//ensureColumns

	public void rebuildColumns()
	{
		try
		{
			// Drops every pass's database columns from pass 1 on before they are added again
			// below.
			initColumns();

			int passCount = settings.getPassCount();

			Table_Abstract recs = projectRef.get().receiverTable();
			Table_Abstract shots = projectRef.get().shotTable();

			for (int passNum=1;passNum <= passCount;passNum++)
			{
				// Values are recomputed from settings for each row, so edits made earlier to these
				// columns are replaced.
				addDelayColumns(recs, passNum);
				addDelayColumns(shots, passNum);
			}
			projectRef.get().refreshTables();
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}//rebuildColumns

	public void resetAnisotropyColumns()
	{
		try
		{
			// For each configured pass, the two anisotropy columns are ensured on both tables with
			// a default of 0.
			int passCount = settings.getPassCount();

			DatabaseAccess pb = projectRef.get().getDatabaseAccess();

			for (int passNum=1;passNum <= passCount;passNum++)
			{
				String anisAzColumn = Pecos.getColNameDtAnisAz(passNum);
				String anisMagColumn = Pecos.getColNameDtAnisMag(passNum);

				projectRef.get().ensureShotColumn(anisMagColumn, 0);
				projectRef.get().ensureShotColumn(anisAzColumn, 0);

				projectRef.get().ensureReceiverColumn(anisMagColumn, 0);
				projectRef.get().ensureReceiverColumn(anisAzColumn, 0);
			}
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}//resetAnisotropyColumns

	public void clearAnisotropyData()
	{
		try
		{
			// Ensures the columns exist first, so the index lookups below find them.
			resetAnisotropyColumns();

			int passCount = settings.getPassCount();

			DatabaseAccess pb = projectRef.get().getDatabaseAccess();
			Table_Abstract shots = projectRef.get().shotTable();
			Table_Abstract recs = projectRef.get().receiverTable();

			for (int passNum=1;passNum <= passCount;passNum++)
			{
				String anisAzColumn = Pecos.getColNameDtAnisAz(passNum);
				String anisMagColumn = Pecos.getColNameDtAnisMag(passNum);

				int col = -1;
				// Both anisotropy columns of both tables are zeroed in memory, then exported to
				// the database pass by pass.
				col = shots.column_indexOfColumn(anisMagColumn);
				shots.column_setToValue(col, 0);
				col = shots.column_indexOfColumn(anisAzColumn);
				shots.column_setToValue(col, 0);

				col = recs.column_indexOfColumn(anisMagColumn);
				recs.column_setToValue(col, 0);
				col = recs.column_indexOfColumn(anisAzColumn);
				recs.column_setToValue(col, 0);

				pb.exportTable(recs, anisAzColumn);
				pb.exportTable(recs, anisMagColumn);

				pb.exportTable(shots, anisAzColumn);
				pb.exportTable(shots, anisMagColumn);
			}
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}//clearAnisotropyData

	//Sets up the column descriptions starting at the first pass
	public void initColumns()
	{
		try
		{
			// Starting at pass 1 removes every pass's columns, as rebuildColumns needs before
			// adding them again.
			setupColumnDescriptions(1);
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}//initColumns

	public void initColumnsAfterLast()
	{
		try
		{
			// Starting one past the pass count removes only the columns of passes that are no
			// longer configured.
			int lastColumn = settings.getPassCount();
			setupColumnDescriptions(lastColumn+1);
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}//initColumnsAfterLast

	//Describes the DelayTime columns of the passes from passNum on
	public void setupColumnDescriptions(int passNum)
	{
		try
		{
			int passCount = settings.getPassCount();

			DatabaseAccess pb = projectRef.get().getDatabaseAccess();

			// The removal loop always ends at pass 6 inclusive. Example: passNum 4 removes the
			// columns of passes 4, 5 and 6.
			int passNum0=6;

			for (int i=passNum; i<=passNum0; i++)
			{
				String dtColumn = Pecos.getColNameDT(i);
				String velColumn = Pecos.getColNameVel(i);
				String errorColumn = Pecos.getColNameError(i);
				String countColumn = Pecos.getColNameCount(i);
				String elevColumn = Pecos.getColNameElev(i);

				String anisAzColumn = Pecos.getColNameDtAnisAz(i);
				String anisMagColumn = Pecos.getColNameDtAnisMag(i);

				// Each column is removed from two tables, named S[1] and S[16], so both stay in
				// step.
				pb.removeColumn(S[1], anisAzColumn);
				pb.removeColumn(S[16], anisAzColumn);
				pb.removeColumn(S[1], anisMagColumn);
				pb.removeColumn(S[16], anisMagColumn);

				pb.removeColumn(S[1], elevColumn);
				pb.removeColumn(S[16], elevColumn);
				pb.removeColumn(S[1], countColumn);
				pb.removeColumn(S[16], countColumn);
				pb.removeColumn(S[1], errorColumn);
				pb.removeColumn(S[16], errorColumn);
				pb.removeColumn(S[1], dtColumn);
				pb.removeColumn(S[16], dtColumn);
				pb.removeColumn(S[1], velColumn);
				pb.removeColumn(S[16], velColumn);
			}

			// Max-offset columns start one pass earlier; for passNum 1 that is pass 0, and the
			// negative check only matters when passNum is 0 or less.
			int passNum1=passNum-1;

			for (int i=passNum1; i<=passNum0; i++)
			{
				if (i < 0) continue;

				String velMaxColumn = Pecos.getColNameMaxOff(i);

				pb.removeColumn(S[1], velMaxColumn);
				pb.removeColumn(S[16], velMaxColumn);
			}

			// Tables are refreshed so the project sees the removed columns.
			projectRef.get().refreshTables();
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}//setupColumnDescriptions

	public String getSettingsPath()
	{
		return settingsPath;
	}

	public AnalysisSettings getSettings()
	{
		return settings;
	}

	public void setSettings(AnalysisSettings data) throws Exception
	{
		try
		{
			// A null argument leaves the current settings untouched and saves nothing.
			if (data == null)
				return;
			settings = data;
			// The new settings are written to settingsPath first, then tied to this instance's
			// history; if saving throws, the history is not attached.
			saveSettings();

			settings.attachHistory(history);
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
			throw ex;
		}
	}//setSettings

	public void saveSettings() throws Exception
	{
		try
		{
			// Saving always goes to the path fixed in the constructor; a failure is reported and
			// rethrown.
			settings.save(settingsPath);
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
			throw ex;
		}
	}//saveSettings

	/**
	 * Filled once by the static block below; its entries serve as path suffixes, header dictionary
	 * names, column and table names, and a format string throughout this class.
	 */
	private final static String S[];

	//Decodes the XOR-encoded string table
	static
	{
		// The table holds 18 entries, indexed 0 to 17 by the code above.
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "",
										"", "", "", "", "", "", "", "", "" };
		S = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++)
			{
				int key;
				// The key cycles through five values by character position, so positions 0, 5, 10
				// and so on share a key, and XOR with the same key maps each character back.
				switch (k % 5)
				{
					case 0:
						key = 28;
						break;
					case 1:
						key = 8;
						break;
					case 2:
						key = 55;
						break;
					case 3:
						key = 44;
						break;
					default:
						key = 30;
						break;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			// Interning lets equal decoded entries share one string instance.
			S[n] = new String(chars).intern();
		}
	}
}//class
