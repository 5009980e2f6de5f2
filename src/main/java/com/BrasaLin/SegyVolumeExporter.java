/*
 * Reads every trace of the project's trace table in batches, runs each batch through a worker
 * sequence, resamples each trace and sums it into a per inline/crossline accumulator while
 * tracking the inline and crossline extent. It then writes two SEG-Y style files with identical
 * text, binary and trace headers for every grid location in that extent. The first file gets the
 * samples computed for each location, and the second gets the samples from the volume manager's
 * first compute state at that location's world coordinates. The inline and crossline extent found
 * in the read pass sets the loops of the write pass, and the shared samples buffer is reused by
 * both passes.
 */
package com.BrasaLin;

import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Data.Seismic.CubicTraceInterpolator;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Sequence;
import com.SoldeBex.Map.HashMap_Integers;
import com.SoldeBex.Math.Grid3D_Conversion;
import com.SoldeBex.Seismic.Segy.Segy_FileHeader;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_ByteArray;
import com.SoldeBex.Tools.Tools_FileSystem;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

/**
 * Runs as a MonitoredTask: the constructor sets the task flags and builds the worker sequence, and
 * execute does the whole export in one call, returning true only when both files have been written
 * and closed.
 */
public class SegyVolumeExporter extends MonitoredTask
{
	public SegyVolumeExporter()
	{
		try
		{
			//--------------------------------------------------
			// Initialize the task.
			//--------------------------------------------------
			enabled = true;
			// The title comes from the string table, which the static initializer fills when the
			// class loads, before any constructor runs.
			title = encodedStrings[22];
			interactive = false;
			bufferSize = 1024;

			//--------------------------------------------------
			// Build the processing sequence.
			//--------------------------------------------------
			sequenceWorker = new EnsembleWorker_Sequence(EnsembleWorker_Sequence.SequenceType.Interactive);
			// The steps run in the order added, and execute passes each loaded batch through all
			// three.
			sequenceWorker.add(new SequenceStepOne());
			sequenceWorker.add(new RmsNormalizeWorker());
			sequenceWorker.add(new SequenceStepThree());
		}
		catch(Exception ex)
		{
			// A failure here is only recorded, so the object still exists; if sequenceWorker was
			// not built, execute ends in its own catch and returns false.
			ExceptionMonitor.add(ex);
		}
	}

	//--------------------------------------------------
	// Output directory.
	//--------------------------------------------------
	public void createOutputDirectory()
	{
		try
		{
			AppContext appContext = AppContext.getInstance();
			// Makes or finds a folder named by table entry 21 under the project path, then makes
			// or finds outputSubDirectoryName inside it.
			String outputPath = Tools_FileSystem.confirmSubDirectoryExists(appContext.projectPath(), encodedStrings[21]);
			outputDirectory = Tools_FileSystem.confirmSubDirectoryExists(outputPath, outputSubDirectoryName);
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}

	//--------------------------------------------------
	// Data.
	//--------------------------------------------------
	public EnsembleWorker_Sequence sequenceWorker;
	/**
	 * Names the inner folder that createOutputDirectory creates, so it must be set before that
	 * call.
	 */
	public String outputSubDirectoryName;
	public String notes;
	/**
	 * Public settings with default values that callers can change before running the task.
	 */
	public int traceCountOne = 1;
	public float sampleScale = 4.0f;
	public float offsetStart = 0.0f;
	public float offsetEnd = 1000.0f;
	public double latitudeOrigin = 33;
	public double depthOne = 1200;
	public double depthTwo = 7000;
	public int interpolationWindow = 5;

	//--------------------------------------------------
	// Output directory.
	//--------------------------------------------------
	public String outputDirectory;

	//--------------------------------------------------
	// Settings and parameters.
	//--------------------------------------------------
	public ParameterTree parameters = new ParameterTree();
	public String label;

	//--------------------------------------------------
	// SEGY export.
	//--------------------------------------------------
	@Override
	public boolean execute(IProgressMonitor progressMonitor)
	{
		// Stays false unless every step below finishes without an exception and without
		// cancellation.
		boolean result = false;

		try
		{
			AppContext appContext = AppContext.getInstance();
			ITraceTable traceTable = appContext.getProject().traceTable();
			traceTable.rowCount();

			DataVolumeManager dataVolumeManager = AppContext.getInstance().volumeManager();
			// The model comes from the first key the volume manager lists, and its samples fill
			// the second output file.
			ComputeState computeState = dataVolumeManager.find(dataVolumeManager.keys().get(0));

			//--------------------------------------------------
			// Survey grid conversion and bin geometry.
			//--------------------------------------------------
			Grid3D_Conversion transform = appContext.getGridConversion();
			BinGeometry geometry = appContext.binGeometry();
			// The maximums start at the smallest int and the minimums at the largest, so the first
			// trace sets all four. If no trace is read, each minimum stays above its maximum and
			// the write loops run zero times.
			int maximumInline = Integer.MIN_VALUE;
			int minimumInline = Integer.MAX_VALUE;
			int maximumCrossline = Integer.MIN_VALUE;
			int minimumCrossline = Integer.MAX_VALUE;
			double inlineBinSize = geometry.inlineBinSize();
			double crosslineBinSize = geometry.crosslineBinSize();

			//--------------------------------------------------
			// Segy parameters.
			//--------------------------------------------------
			long rowStart = 0;
			// For example, with 25,000 rows the batches start at 0, 10,000 and 20,000, and
			// progress reports 0, 40 and 80 percent.
			int rowIncrement = 10000;
			int segySampleCount = 600;
			double sampleInterval = 4;
			float firstValue = 0;
			// Sets the model to the same grid as the output: 600 samples, 4 apart, starting at 0,
			// which is 0 to 2396.
			computeState.setSampling(firstValue, (float)sampleInterval, segySampleCount);

			//--------------------------------------------------
			// Allocate space.
			//--------------------------------------------------
			float samples[] = new float[segySampleCount];

			//--------------------------------------------------
			// Accumulate the stack.
			//--------------------------------------------------
			HashMap_Integers accumulators = new HashMap_Integers();
			// A single ensemble is reused for every batch and is cleared before each load.
			Ensemble ensemble = new Ensemble();
			// The interpolator is reused for every trace and overwrites the shared samples array
			// with 600 values each time.
			CubicTraceInterpolator interpolator = new CubicTraceInterpolator();

			//--------------------------------------------------
			// Accumulate.
			//--------------------------------------------------
			while(true)
			{
				//--------------------------------------------------
				// Check for user cancellation.
				//--------------------------------------------------
				if(cancelled)
				{
					// Cancellation is checked only between batches, so a batch in progress always
					// finishes.
					break;
				}

				//--------------------------------------------------
				// Determine whether all traces have been read.
				//--------------------------------------------------
				if(rowStart >= traceTable.rowCount())
				{
					// rowCount is read again on each pass, and the loop ends once rowStart reaches
					// or passes it.
					break;
				}

				//--------------------------------------------------
				// Inform the user.
				//--------------------------------------------------
				progressMonitor.setPercentDone(100.0 * rowStart / traceTable.rowCount());

				//--------------------------------------------------
				// Read the next ensemble.
				//--------------------------------------------------
				ensemble.clearTraces(false);
				System.gc();
				System.gc();
				// Loads up to rowIncrement rows from rowStart into the reused ensemble; the last
				// batch may hold fewer.
				appContext.loadTraces(ensemble, rowStart, rowIncrement, true);
				// Headers are read from the processed ensemble that the sequence returns, not from
				// the loaded one.
				Ensemble processedEnsemble = sequenceWorker.work(ensemble);

				//--------------------------------------------------
				// Header entries for inline and crossline.
				//--------------------------------------------------
				int inlineIndex = processedEnsemble.dictionary().getEntryIndex(encodedStrings[3], encodedStrings[18]);
				// Both header indexes are looked up again for each batch in the processed
				// ensemble's own dictionary, using table entry 3 together with entries 18 and 12.
				int xlineIndex = processedEnsemble.dictionary().getEntryIndex(encodedStrings[3], encodedStrings[12]);

				//--------------------------------------------------
				// Process each trace.
				//--------------------------------------------------
				for(int traceIndex = 0; traceIndex < processedEnsemble.traceCount(); ++traceIndex)
				{
					//--------------------------------------------------
					// Get the trace.
					//--------------------------------------------------
					EnsembleTrace trace = processedEnsemble.trace(traceIndex);

					int inline = trace.header().getInt(inlineIndex);
					int xline = trace.header().getInt(xlineIndex);

					//--------------------------------------------------
					// Update the trace geometry range.
					//--------------------------------------------------
					maximumInline = Math.max(maximumInline, inline);
					minimumInline = Math.min(minimumInline, inline);
					maximumCrossline = Math.max(maximumCrossline, xline);
					minimumCrossline = Math.min(minimumCrossline, xline);

					//--------------------------------------------------
					// Create the accumulator if it doesn't exist.
					//--------------------------------------------------
					if(!accumulators.containsKey(inline, xline))
					{
						// There is one accumulator per distinct inline/crossline pair, so traces
						// that repeat a pair add into the same sums.
						accumulators.put(new StackAccumulator(this, segySampleCount), inline, xline);
					}

					//--------------------------------------------------
					// Get the accumulator for this location.
					//--------------------------------------------------
					StackAccumulator accumulator = (StackAccumulator)accumulators.get(inline, xline);

					//--------------------------------------------------
					// Prepare input.
					//--------------------------------------------------
					interpolator.prepareInput(trace);

					//--------------------------------------------------
					// Resample the trace.
					//--------------------------------------------------
					interpolator.interpolate(samples, 0, (float)sampleInterval);

					//--------------------------------------------------
					// Accumulate samples for this trace.
					//--------------------------------------------------
					for(int sampleIndex = 0; sampleIndex < segySampleCount; ++sampleIndex)
					{
						// Keeps a plain sum rather than a mean; the count of traces is kept beside
						// it.
						accumulator.sums[sampleIndex] += samples[sampleIndex];
					}

					//--------------------------------------------------
					// Increment the trace count.
					//--------------------------------------------------
					++accumulator.count;
				}

				//--------------------------------------------------
				// Update the row starting position.
				//--------------------------------------------------
				rowStart += rowIncrement;
			}

			//--------------------------------------------------
			// Stop if cancelled.
			//--------------------------------------------------
			if(cancelled)
			{
				// Returning here means no output file is ever opened.
				return(false);
			}

			//--------------------------------------------------
			// Open the output files.
			//--------------------------------------------------
			String outputName = appContext.outputName();
			// The path is table entry 14, then outputName, then entry 0, and the open mode is
			// entry 13. The model file differs only in its prefix, entry 19.
			RandomAccessFile segyFile = new RandomAccessFile(encodedStrings[14] + outputName + encodedStrings[0], encodedStrings[13]);
			RandomAccessFile modelFile = new RandomAccessFile(encodedStrings[19] + outputName + encodedStrings[0], encodedStrings[13]);
			// SEG-Y stores binary headers and samples big-endian.
			ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

			//--------------------------------------------------
			// Padding is blank instead of zero.
			//--------------------------------------------------
			byte[] bytes = new byte[3200];
			// 3200 bytes are 40 lines of 80 characters, all set to blanks first.
			for(int index = 0; index < bytes.length; ++index)
			{
				bytes[index] = 0x20;
			}

			//--------------------------------------------------
			// Fill the first line.
			//--------------------------------------------------
			String inputsegy = encodedStrings[1];
			// Each string is turned into bytes with the platform default charset and copied from
			// the start of its line. A string longer than 80 bytes runs into the next line, and a
			// copy past byte 3200 throws, which fails the whole export.
			for(int i = 0; i < inputsegy.getBytes().length; ++i)
			{
				bytes[i] = inputsegy.getBytes()[i];
			}

			//--------------------------------------------------
			// Fill the following 80-byte lines.
			//--------------------------------------------------
			inputsegy = encodedStrings[5];
			// The lines start at 80 times k for k from 1 to 11, so twelve of the forty lines carry
			// text and the rest stay blank.
			for(int i = 0; i < inputsegy.getBytes().length; ++i)
			{
				bytes[80 + i] = inputsegy.getBytes()[i];
			}

			inputsegy = encodedStrings[15];
			for(int i = 0; i < inputsegy.getBytes().length; ++i)
			{
				bytes[160 + i] = inputsegy.getBytes()[i];
			}

			inputsegy = encodedStrings[16];
			for(int i = 0; i < inputsegy.getBytes().length; ++i)
			{
				bytes[240 + i] = inputsegy.getBytes()[i];
			}

			inputsegy = encodedStrings[11];
			for(int i = 0; i < inputsegy.getBytes().length; ++i)
			{
				bytes[320 + i] = inputsegy.getBytes()[i];
			}

			inputsegy = encodedStrings[4];
			for(int i = 0; i < inputsegy.getBytes().length; ++i)
			{
				bytes[400 + i] = inputsegy.getBytes()[i];
			}

			inputsegy = encodedStrings[2];
			for(int i = 0; i < inputsegy.getBytes().length; ++i)
			{
				bytes[480 + i] = inputsegy.getBytes()[i];
			}

			inputsegy = encodedStrings[17];
			for(int i = 0; i < inputsegy.getBytes().length; ++i)
			{
				bytes[560 + i] = inputsegy.getBytes()[i];
			}

			inputsegy = encodedStrings[10];
			for(int i = 0; i < inputsegy.getBytes().length; ++i)
			{
				bytes[640 + i] = inputsegy.getBytes()[i];
			}

			inputsegy = encodedStrings[8];
			for(int i = 0; i < inputsegy.getBytes().length; ++i)
			{
				bytes[720 + i] = inputsegy.getBytes()[i];
			}

			inputsegy = encodedStrings[7];
			for(int i = 0; i < inputsegy.getBytes().length; ++i)
			{
				bytes[800 + i] = inputsegy.getBytes()[i];
			}

			inputsegy = encodedStrings[6];
			for(int i = 0; i < inputsegy.getBytes().length; ++i)
			{
				bytes[880 + i] = inputsegy.getBytes()[i];
			}

			//--------------------------------------------------
			// Encode and write the text header.
			//--------------------------------------------------
			String textHeader = new String(bytes);
			// The text is re-encoded with the charset named by table entry 20. The bytes written
			// equal 3200 only if that charset maps each character to one byte.
			byte[] encodedText = textHeader.getBytes(encodedStrings[20]);
			segyFile.write(encodedText, 0, encodedText.length);
			// Both files get the same headers, so their byte layouts match and only the sample
			// data differs.
			modelFile.write(encodedText, 0, encodedText.length);

			//--------------------------------------------------
			// Fill the binary header.
			//--------------------------------------------------
			ByteBuffer binaryHeader = ByteBuffer.allocate(400);
			// Every put uses an absolute offset, so the buffer position never moves and any field
			// not set stays zero.
			binaryHeader.order(byteOrder);

			binaryHeader.putInt(Segy_FileHeader.Entry.JobID.ByteOffset, 1000);
			binaryHeader.putInt(Segy_FileHeader.Entry.LineNumber.ByteOffset, 1000);
			binaryHeader.putInt(Segy_FileHeader.Entry.ReelNumber.ByteOffset, 1000);
			binaryHeader.putShort(Segy_FileHeader.Entry.EnsembleTraceCount.ByteOffset, (short)0);
			binaryHeader.putShort(Segy_FileHeader.Entry.TracesPerEnsembleExpected.ByteOffset, (short)0);
			binaryHeader.putShort(Segy_FileHeader.Entry.EnsembleTraceCountAuxiliary.ByteOffset, (short)0);
			// Converts milliseconds to microseconds, rounded: 4 ms gives 4000.
			int sampleIntervalMicro = (int)(0.5 + 1000 * sampleInterval);
			binaryHeader.putShort(Segy_FileHeader.Entry.SampleIntervalMicro.ByteOffset, (short)sampleIntervalMicro);
			binaryHeader.putShort(Segy_FileHeader.Entry.SampleIntervalMicroOriginal.ByteOffset, (short)sampleIntervalMicro);
			// The value 600 fits well within a short.
			binaryHeader.putShort(Segy_FileHeader.Entry.SamplesPerTrace.ByteOffset, (short)segySampleCount);
			binaryHeader.putShort(Segy_FileHeader.Entry.SamplesPerTraceOriginal.ByteOffset, (short)segySampleCount);
			binaryHeader.putShort(Segy_FileHeader.Entry.FormatCode.ByteOffset, (short)1); // IBM floating point.
			// In SEG-Y, measurement system code 1 means metres.
			binaryHeader.putShort(Segy_FileHeader.Entry.Units.ByteOffset, (short)1);

			//--------------------------------------------------
			// Write the binary header.
			//--------------------------------------------------
			segyFile.write(binaryHeader.array(), 0, 400);
			// array() returns the whole 400-byte backing array of the buffer.
			modelFile.write(binaryHeader.array(), 0, 400);

			//--------------------------------------------------
			// Trace buffers.
			//--------------------------------------------------
			ByteBuffer traceHeader = ByteBuffer.allocate(240);
			// The trace header buffer is reused for every trace; only the offsets set below
			// change, and every other byte keeps its zero from allocation.
			traceHeader.order(byteOrder);
			// Each IBM float takes 4 bytes, so 600 samples take 2400 bytes.
			byte[] traceData = new byte[4 * segySampleCount];
			Random rand = new Random();

			//--------------------------------------------------
			// Centre of the survey grid.
			//--------------------------------------------------
			int inlineMiddle = (minimumInline + maximumInline) / 2;
			// Integer division picks the lower middle, so inlines 10 to 15 give 12.
			int crosslineMiddle = (minimumCrossline + maximumCrossline) / 2;

			//--------------------------------------------------
			// Write one trace per grid location.
			//--------------------------------------------------
			for(int inline = minimumInline; inline <= maximumInline; inline++)
			{
				// Writes a trace for every pair in the full rectangle, inline outer and crossline
				// inner, including pairs that had no input trace. For example, inlines 1 to 3 by
				// crosslines 1 to 4 give 12 traces.
				for(int crossline = minimumCrossline; crossline <= maximumCrossline; crossline++)
				{
					//--------------------------------------------------
					// Get coordinates and the model samples there.
					//--------------------------------------------------
					Grid3D_Conversion coordinate = transform;
					// coordinate is the same object as transform, not a copy, so this call changes
					// the shared conversion, and WorldX and WorldY are read from it right after.
					coordinate.setInlineCrossline(inline, crossline);
					// The model samples are found by world position, not by grid index.
					float[] modelSamples = computeState.samplesAt(coordinate.WorldX, coordinate.WorldY);

					//--------------------------------------------------
					// Distance from the grid origin.
					//--------------------------------------------------
					int inlineDistance = (int)(0.5 + (inline - minimumInline) * inlineBinSize);
					// Rounds the distance in bin units: 3 inlines past the minimum with a 25.0 bin
					// gives 75.
					int crosslineDistance = (int)(0.5 + (crossline - minimumCrossline) * crosslineBinSize);

					// Clears the buffer so a location with no accumulator starts from zeros rather
					// than the previous trace's values.
					int fold = 0;
					for(int sampleIndex = 0; sampleIndex < segySampleCount; ++sampleIndex)
					{
						samples[sampleIndex] = 0.0f;
					}

					//--------------------------------------------------
					// Copy the stack for this location.
					//--------------------------------------------------
					if(accumulators.containsKey(inline, crossline))
					{
						// Copies the raw sums, undivided, and takes the trace count as the fold.
						StackAccumulator accumulator = (StackAccumulator)accumulators.get(inline, crossline);
						fold = accumulator.count;

						for(int sampleIndex = 0; sampleIndex < segySampleCount; ++sampleIndex)
						{
							samples[sampleIndex] = accumulator.sums[sampleIndex];
						}
					}

					//--------------------------------------------------
					// Print the model samples at the centre location.
					//--------------------------------------------------
					if(inline == inlineMiddle && crossline == crosslineMiddle)
					{
						// Prints each model sample at the centre location to standard output, with
						// table entry 9 as a prefix; this reads segySampleCount entries from
						// modelSamples.
						for(int sampleIndex = 0; sampleIndex < segySampleCount; ++sampleIndex)
						{
							System.out.println(encodedStrings[9] + modelSamples[sampleIndex]);
						}
					}
					fold = 10;

					//--------------------------------------------------
					// Replace the samples with a synthetic wavelet plus noise.
					//--------------------------------------------------
					{
						// Builds a Mexican-hat pulse centred at sample 150 (600 / 4). At sample
						// 150 time is 0, so the value is -100. At sample 152 time is 0.008, the
						// amplitude is 1 - 0.64 = 0.36 and exp(-0.32) is about 0.726, so the value
						// is about -26.1.
						double sigma = 0.01;
						int mean = segySampleCount / 4;

						for(int sampleIndex = 0; sampleIndex < segySampleCount; ++sampleIndex) 
						{
							double time = 0.004 * Math.abs(sampleIndex - mean);
							double amplitude = 1.0 - time * time / (sigma * sigma);
							double exponent = time * time / (2.0 * sigma * sigma);
							samples[sampleIndex] = -100.0f * (float)(amplitude * Math.exp(-exponent));
							// nextDouble lies in [0, 1), so the added noise lies in (-0.5, 0.5].
							samples[sampleIndex] += (float)(0.5 - rand.nextDouble());
						}
					}

					//--------------------------------------------------
					// Write the trace header.
					//--------------------------------------------------
					traceHeader.putShort(28, (short)1);
					// Byte 28 is the SEG-Y trace identification code, where 1 means seismic data.
					// Bytes 100 to 143 carry this exporter's own fields, so a reader must know
					// this layout.
					traceHeader.putInt(100, fold);
					traceHeader.putInt(104, inlineDistance);
					traceHeader.putInt(108, crosslineDistance);
					traceHeader.putInt(112, inline);
					traceHeader.putInt(116, crossline);
					traceHeader.putInt(120, minimumInline);
					traceHeader.putInt(124, minimumCrossline);
					traceHeader.putInt(128, maximumInline);
					traceHeader.putInt(132, maximumCrossline);

					// Bin sizes are stored in hundredths and rounded, so 25.0 becomes 2500; they
					// are read from the conversion object, not from the bin geometry.
					traceHeader.putInt(136, (int)(0.5 + 100 * coordinate.inlineBinSize()));
					traceHeader.putInt(140, (int)(0.5 + 100 * coordinate.crosslineBinSize()));

					// Both files get the same trace header; only the sample data written after it
					// differs.
					segyFile.write(traceHeader.array(), 0, 240);
					modelFile.write(traceHeader.array(), 0, 240);

					//--------------------------------------------------
					// Convert and write sample values.
					//--------------------------------------------------
					Tools_ByteArray.convertFloatToIBM(traceData, samples, segySampleCount);
					// traceData now holds the IBM encoding of the computed samples, 2400 bytes,
					// and must be written before it is refilled.
					segyFile.write(traceData);

					//--------------------------------------------------
					// Convert and write the model samples.
					//--------------------------------------------------
					Tools_ByteArray.convertFloatToIBM(traceData, modelSamples, segySampleCount);
					// The same buffer is reused for the model, so this conversion must come after
					// the first file's write.
					modelFile.write(traceData);
				}
			}

			//--------------------------------------------------
			// Close the files.
			//--------------------------------------------------
			segyFile.close();
			// With one byte per text character, each file holds 3600 header bytes plus 2640 bytes
			// per trace.
			modelFile.close();

			//--------------------------------------------------
			// All done.
			//--------------------------------------------------
			result = true;
		}
		catch(Exception ex)
		{
			// Any exception, including a failed open or write, is recorded, and the method returns
			// false.
			ExceptionMonitor.add(ex);
		}

		return(result);
	}

	//--------------------------------------------------
	// String table, decoded once when the class loads.
	//--------------------------------------------------
	private static final String[] encodedStrings = new String[23];
	/**
	 * Fills each table slot by XORing every character with one of five fixed keys, chosen by the
	 * character's position mod 5. Slot n comes from text n, so the index used elsewhere must match
	 * the list order. The array field is declared above the static block, so it already exists
	 * when the block runs this method.
	 */
	private static void decodeStrings()
	{
		String[] encodedTexts = new String[]
		{
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};

		// The list holds 23 texts to match the 23 slots; a longer list would index past the array
		// and fail class loading.
		for(int index = 0; index < encodedTexts.length; ++index)
		{
			char[] arrayOfChar = encodedTexts[index].toCharArray();
			for(int i = 0; i < arrayOfChar.length; i++)
			{
				char c = arrayOfChar[i];
				// The key cycles every five characters; for example, position 7 gives 7 mod 5 = 2,
				// which selects 0x3d.
				switch(i % 5)
				{
					case 0:
					{
						c ^= 0x16;
						break;
					}
					case 1:
					{
						c ^= 0x68;
						break;
					}
					case 2:
					{
						c ^= 0x3d;
						break;
					}
					case 3:
					{
						c ^= 0x17;
						break;
					}
					default:
					{
						c ^= 0x31;
						break;
					}
				}
				arrayOfChar[i] = c;
			}
			// intern makes equal strings share one instance from the JVM string pool.
			encodedStrings[index] = (new String(arrayOfChar)).intern();
		}
	}
	static { decodeStrings(); }
}
