/*
 * Stores a survey's CMP gathers as one binary file per bin, named from the bin's indices.
 * CmpGather reads a file's header and, on request, its trace records, and extractEnsemble copies
 * those records into an Ensemble. To write, buffered traces are appended to the file with flush,
 * which may be called many times. finishAppending then rewrites the header with the final trace
 * count, or deletes the file of a gather that never wrote a trace.
 */
package com.SoldeBex.Data.Seismic;

import java.io.File;
import com.SoldeBex.Data.DataType;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_FileSystem;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/** Keeps the CMP gathers of a survey in a folder, one file for each bin that holds traces. */
public class SparseCmpGatherManager {

	/**
	 * The folder that holds every bin's file.
	 */
	protected String m_folder;

	public SparseCmpGatherManager(String folder) {
		m_folder = folder;
	}

	/** The file of the bin's gather. */
	public String getFileName(int indexX, int indexY) {
		// For example, bin (3, 7) maps to cmp_3_7.bin in the folder; a negative index keeps its
		// minus sign in the name.
		return new File(m_folder, "cmp_" + indexX + "_" + indexY + ".bin").getPath();
	}

	/**
	 * The traces of one bin, with the origin and bin indices that name its file and fill its
	 * header; Traces buffers records that have not yet been written.
	 */
	public static class CmpGather
	{
		/**
		 * Used as the formats of the console messages, as the RandomAccessFile mode, and as the
		 * names given to the dictionary in extractEnsemble.
		 */
		private static final String[] strings;

		//string table, xor-decoded at class load
		static
		{
			String[] encoded = new String[] { "", "", "", "", "", "", "", "", "" };
			strings = new String[encoded.length];
			for(int i=0; i < encoded.length; i++)
			{
				char[] chars = encoded[i].toCharArray();
				for(int j=0; j < chars.length; j++)
				{
					int k;
					switch(j % 5)
					{
						case 0:
							k = 76;
							break;
						case 1:
							k = 127;
							break;
						case 2:
							k = 95;
							break;
						case 3:
							k = 70;
							break;
						default:
							k = 125;
							break;
					}
					chars[j] = (char)(chars[j] ^ k);
				}
				strings[i] = new String(chars).intern();
			}
		}

		/**
		 * An empty gather to append to; X, Y, IndexX and IndexY must be set before flush, because
		 * the file name and header come from them.
		 */
		public CmpGather(SparseCmpGatherManager owner)
		{
			this.manager = owner;
			this.TraceCount = 0;
			this.Traces = new ArrayList<CompressedTrace>();
			this.Valid = true;
		}
		public CmpGather(SparseCmpGatherManager owner, String fileName, boolean readTraces)
		{
			this.manager = owner;
			this.TraceCount = 0;
			this.Traces = new ArrayList<CompressedTrace>();
			this.Valid = true;
			RandomAccessFile rafile = null;
			try
			{
				// Valid stays false through the early returns for a wrong magic number or version,
				// and becomes true only after a complete read.
				this.Valid = false;
				rafile = new RandomAccessFile(fileName, strings[1]);
				//check the magic number
				int magic = rafile.readInt();
				if(magic == 838383)
				{
				}
				else
				{
					rafile.close();
					return;
				}
				//check the file format version
				int version = rafile.readInt();
				if(version == 1000)
				{
					this.TraceCount = rafile.readInt();
					this.X = rafile.readDouble();
					this.Y = rafile.readDouble();
					this.IndexX = rafile.readInt();
					this.IndexY = rafile.readInt();
				}
				else
				{
					rafile.close();
					return;	
				}
				if(readTraces)
				{
					String info = String.format(strings[8], this.IndexX, this.IndexY, this.TraceCount);
					System.out.println(info);
					// A file shorter than its header's count is not an error: each missing record
					// only prints a message, so a count of 5 with 3 records gives 3 traces and 2
					// messages.
					for(int i=0; i < this.TraceCount; i++)
					{
						if(rafile.getFilePointer() < rafile.length())
						{
							this.Traces.add(new CompressedTrace(rafile));
						}
						else
						{
							info = String.format(strings[7], i, this.TraceCount);
							System.out.println(info);
						}

					}	
				}
				rafile.close();
				this.Valid = true;

			}
			catch(Exception ex)
			{
				ExceptionMonitor.add(ex);
				this.Valid = false;
				try { if(rafile != null) rafile.close(); } catch(Exception ex2) { }
			}

		}

		public void extractEnsemble(Ensemble ensemble)
		{
			try
			{
				ensemble.clearTraces(false);
				// addEntry returns the header column index that the putInt calls below use.
				int shotidx = ensemble.dictionary().addEntry(strings[3], strings[6], DataType.Int);
				int recvidx = ensemble.dictionary().addEntry(strings[3], strings[5], DataType.Int);
				int tracidx = ensemble.dictionary().addEntry(strings[3], strings[4], DataType.Int);
				float[] samples = new float[10];
				for(CompressedTrace compressedTrace : this.Traces)
				{
					EnsembleTrace trace = ensemble.addTrace();
					trace.header().putInt(shotidx, compressedTrace.ShotID);
					trace.header().putInt(recvidx, compressedTrace.ReceiverID);
					trace.header().putInt(tracidx, compressedTrace.TraceTableIndex);
					// The buffer is reused across traces of equal length; insertArray copies the
					// values, so later traces don't overwrite earlier ones.
					if(compressedTrace.Data.length != samples.length)
					{
						samples = new float[compressedTrace.Data.length];
					}
					compressedTrace.getData(samples);
					trace.data().insertArray(samples, samples.length);
					trace.data().setFirstSampleCoord(compressedTrace.Time);
					trace.data().setSampleInterval(compressedTrace.Digi);
				}
			}
			catch(Exception ex)
			{
				ExceptionMonitor.add(ex);
			}
		}

		public void flush()
		{
			try
			{
				// With nothing buffered, no file is created.
				if(this.Traces.size() < 1) { return; }
				//cmp gather file format
				//magic number (int) = 838383
				//file format version (int) = 1000
				//Trace count (int) = Number of traces in the file
				//Origin X (double)
				//Origin Y (double)
				//Binning Index X (int)
				//Binning Index Y (int)
				int magic = 838383;
				int version = 1000;
				String outfilename = this.manager.getFileName(this.IndexX, this.IndexY);
				// A new file's header holds the TraceCount at that moment, 0 for a new gather;
				// finishAppending writes the final count.
				if(Tools_FileSystem.exists_file(outfilename) == false)
				{
					RandomAccessFile newFile = new RandomAccessFile(outfilename, strings[1]);
					newFile.writeInt(magic);
					newFile.writeInt(version);
					newFile.writeInt(this.TraceCount);
					newFile.writeDouble(this.X);
					newFile.writeDouble(this.Y);
					newFile.writeInt(this.IndexX);
					newFile.writeInt(this.IndexY);
					newFile.close();		
				}
				File f = new File(outfilename);
				RandomAccessFile file = new RandomAccessFile(outfilename, strings[1]);
				// Writing starts at the file's end, after the header and any earlier flushes.
				file.seek(f.length());
				for(CompressedTrace trace : this.Traces)
				{
					trace.write(file);
				}
				file.close();
				// TraceCount totals the traces written over all flushes, and clearing Traces keeps
				// the next flush from writing them again.
				this.TraceCount += this.Traces.size();
				System.out.println(String.format(strings[0], this.IndexX, this.IndexY, this.TraceCount, this.Traces.size()));
				this.Traces.clear();
			}
			catch(Exception ex)
			{
				ExceptionMonitor.add(ex);
			}
		}

		public void finishAppending()
		{
			try
			{
				// A gather that never wrote a trace leaves no file behind.
				if(this.TraceCount < 1)
				{
					String outfilename = this.manager.getFileName(this.IndexX, this.IndexY);
					if(Tools_FileSystem.exists_file(outfilename) == false)
					{
						return;
					}
					Tools_FileSystem.deleteFile(outfilename);
				}
				else
				{
					int magic = 838383;
					int version = 1000;
					String outfilename = this.manager.getFileName(this.IndexX, this.IndexY);
					// The file is opened at position 0, so the 36-byte header is overwritten in
					// place and the trace records after it are kept.
					RandomAccessFile file = new RandomAccessFile(outfilename, strings[1]);
					file.writeInt(magic);
					file.writeInt(version);
					file.writeInt(this.TraceCount);
					file.writeDouble(this.X);
					file.writeDouble(this.Y);
					file.writeInt(this.IndexX);
					file.writeInt(this.IndexY);
					file.close();
					System.out.println(String.format(strings[2], this.IndexX, this.IndexY, this.TraceCount, this.Traces.size()));
				}
			}
			catch(Exception ex)
			{
				ExceptionMonitor.add(ex);
			}
		}

		final SparseCmpGatherManager manager;
		public boolean Valid;
		public double X;
		public double Y;
		public int IndexX;
		public int IndexY;
		/**
		 * Read from the header when loading; when appending, the number of traces written so far.
		 */
		public int TraceCount;	
		public ArrayList<CompressedTrace> Traces;
	}
}
