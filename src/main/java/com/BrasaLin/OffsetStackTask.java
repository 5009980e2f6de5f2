package com.BrasaLin;

import com.SoldeBex.Data.ByteBuffer_Shared;
import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Sequence;
import com.SoldeBex.Map.HashMap_Integer;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Tools.Tools_FileSystem;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class OffsetStackTask extends MonitoredTask {
    
	public OffsetStackTask(){
		try {
			enabled=true;
			title=strings[30];
			interactive=false;
			bufferSize=1024;
		} catch ( Exception e ) {
			ExceptionMonitor.add( e );
		}
	}


	
	public String subDirName; //output subdirectory
	public int radius=1; //stack out to this radius on the grid
	public EnsembleWorker_Sequence worker;
	

	//---------------------- STARTTING PARAMETERS -----------------
	public float stepSize = 4.0f;
	public float offsetMin=0.0f,offsetMax=1000.0f;
	public int sampleCount; //computed in execute()
	public double velocity = 12000.0; //velocity passed to the response computation
	public double frequency = 33.0; //frequency passed to the response computation
	public double minOffset=1200.0,maxOffset=7000.0; //traces whose offset lies outside [min,max] are skipped
	//------------------------------------------------------------------
	
	//---------------------- NOMINAL PARAMETERS -----------------------
	public String sourceName;    //Name of the database holding the static tables.
	public boolean useSource;     //Flag to apply statics; without it no shifts are applied.
	public String columnName;    //Name of the column holding the static values
	//------------------------------------------------------------------
	
	//---------------------- OUTPUT FILE INFORMATION -----------------------------
	public int recordLength=5;           //Number of 4-byte floats per header record.
	public String outputDir,parameterFile;
	public BinGeometry grid,secondGrid; // grid on which the traces are stacked
	public int inlineMin,inlineMax,inlineCount,crosslineMin,crosslineMax,crosslineCount; //inline and crossline extent of the grid
	public float[][][] stackedTraces; //stacked trace of each grid point
	public float[][] weightSums; //sum of the mean amplitudes of the traces stacked at each grid point
	public ResponseCurve stacker = new ResponseCurve();
	public float[][] scales; //scale factor applied when writing each grid point
	

	public ParameterTree parameters=new ParameterTree(); 
        
	public Table_Abstract sourceTable=null;
	public HashMap_Integer sourceRowMap=null;
	public int sourceColumn=0;
	public Table_Abstract receiverTable=null;
	public HashMap_Integer receiverRowMap=null;
	public int receiverColumn=0;

        protected void loadSourceTables() throws Exception {
        try {
            if ( !useSource) {
                return;
            }
                      
            DatabaseAccess databaseAccess = AppContext.getInstance().openDatabase(sourceName);
            String expression = String.format(strings[26], columnName);
            sourceTable = databaseAccess.queryTable(strings[28], expression, Pecos.MaxQueryRowCount);
            sourceRowMap = sourceTable.createMapID();
            sourceColumn = sourceTable.column_indexOfColumn(columnName);
            
            String expression1 = String.format(strings[29], columnName);
            receiverTable = databaseAccess.queryTable(strings[27], expression1, Pecos.MaxQueryRowCount);
            receiverRowMap = receiverTable.createMapID();
            receiverColumn = receiverTable.column_indexOfColumn(columnName);
                        
        } catch( Exception e ) {
            throw e;
        }
    }
	
	
    protected void applyShifts(Ensemble batch) { 
        try {          
            if ( !useSource ) {
                return;
            }
            int sourceID_EntryIndex = batch.dictionary().getEntryIndex(strings[2], strings[25]);
           
            int recvID_EntryIndex = batch.dictionary().getEntryIndex(strings[2], strings[24]);
                       
            for ( int iTrace = 0; iTrace < batch.traceCount(); iTrace++ ) {
				
                float staticAmount = 0.0f;
                EnsembleTrace traceSeq = batch.trace( iTrace );
								                                
                int immediateSourceID = traceSeq.header().getInt( sourceID_EntryIndex );
                int immediateSourceRow = sourceRowMap.get( immediateSourceID );
                staticAmount += sourceTable.getFloat( immediateSourceRow, sourceColumn );
               
                int receiverID = traceSeq.header().getInt( recvID_EntryIndex );
                int receiverRow = receiverRowMap.get( receiverID );                               
                staticAmount += receiverTable.getFloat( receiverRow, receiverColumn );
                         
                traceSeq.data().addShiftToFirstSampleCoord(staticAmount);
			}
        }catch( Exception e ) {
            ExceptionMonitor.add( e );
        }
    }
	/**
	 * Computes and returns the mean absolute value of the given array
	 * 
	 */
	public float meanAbs(float[] array) {
		try {
			float meanAmp = 0.0f;
			for(int i=0; i<array.length; i++) {
				meanAmp += Math.abs(array[i]);
			}
			meanAmp /= array.length;
			return meanAmp;
		} catch ( Exception e ) {
			ExceptionMonitor.add( e );
			return 0.0f;
		}
	}
	
	/**
	 * 
	 *  Process information derived from ensemble to modifying trace and output bins
	 *  Called in a iterative process to use less memory   
	 */
	protected void processBatch(Ensemble batch) {
		try {
			
			if ( batch.traceCount_Okay() < 1 ) return;
	
			batch = worker.work( batch );
			
			applyShifts(batch);
			
			int EW_EntryIndex = batch.dictionary().getEntryIndex( strings[2], strings[1] );
			int NS_EntryIndex = batch.dictionary().getEntryIndex( strings[2], strings[0] );
			int OFFSET_EntryIndex = batch.dictionary().getEntryIndex( strings[2], strings[3] );
			batch.dictionary().getEntryIndex( strings[2], strings[4] );
			
			float[] srcData = new float[10];
			
			for ( int iTrace = 0; iTrace < batch.traceCount(); iTrace ++ ) {
				 
				EnsembleTrace traceSeq = batch.trace( iTrace );
                                
				double offset = traceSeq.header().getDouble( OFFSET_EntryIndex );
                                
				// only process traces within the given range of offsets
				if ( !(offset>=minOffset && offset<=maxOffset) ) { 
					continue;
				}
                                
				// only use "alive" and non-empty traces
                                if( !traceSeq.traceOkay() ) {
                                   continue;
            	}
                                if ( !traceSeq.hasData()) { 
					continue;
				}
				
				// extract the trace's data into an array
				if (srcData.length != traceSeq.data().length() ) {
					srcData = new float[traceSeq.data().length()];
				}
				traceSeq.data().copyToArray(srcData);
				
				float startTime = traceSeq.data().getFirstSampleCoord_WithShifts();
				float deltaTime = traceSeq.data().getSampleInterval();
                                
				// compute the response of this trace
				stacker.computeCurve((float)velocity, srcData, startTime, deltaTime,
					(float)offset, (float)frequency);
                                
				// mean amplitude of the response, accumulated as the grid point's weight
				float[] response = stacker.getValues();
				float meanAmp = meanAbs(response);
				if ( Float.isNaN( meanAmp ) ) continue;
                                
				// determine the position(s) where the trace will be stacked in the grid
				double axis1 = traceSeq.header().getDouble( EW_EntryIndex );
				double axis2 = traceSeq.header().getDouble( NS_EntryIndex );
				grid.setWorldLocation(axis1, axis2);
				int stackCenterInline = grid.Inline;
				int stackCenterCrossline = grid.Crossline;
				
				// for each position...
				for (int inline=stackCenterInline-radius; inline<=stackCenterInline+radius; inline++) {
				for (int crossline=stackCenterCrossline-radius; crossline<=stackCenterCrossline+radius; crossline++) {
                                        
					// only keep positions that fall in the grid
					boolean inGrid = inline>=inlineMin && inline<=inlineMax
						&& crossline>=crosslineMin && crossline<=crosslineMax;
                                        
					if(inGrid){
									
						// add this trace's contribution to the grid total and weight total
						weightSums[inline-inlineMin][crossline-crosslineMin] += meanAmp;
						float[] stack=stackedTraces[inline-inlineMin][crossline-crosslineMin];
						
						// sum this traces response into this total
						for (int i=0; i<stack.length; i++) {
							stack[i]+=response[i]; //sums data before normalization
						}
					}
					
				}
				}
			}
			
		} catch ( Exception e ) {
			ExceptionMonitor.add( e );
		}
	
	}

	/**
	 * Prepares a directory where the stacked traces will be saved.
	 */
	public void prepareOutputDirectory() throws Exception {
		try {
			/*** Make the full path for the output traces directory (create it if necessary) ***/
			String directory = AppContext.getInstance().projectPath();
			directory = Tools_FileSystem.confirmSubDirectoryExists(directory, strings[23]);
			outputDir = Tools_FileSystem.confirmSubDirectoryExists(directory, subDirName);
			
		} catch ( Exception e ) {
			throw e;
		}
	}
	
	/**
	 * Writes the computed stacked responses to binary files.
	 * One file holds the samples as shorts, each grid point scaled
	 * by its own maximum; the other holds one header record per grid point
	 * with the weight total, the scale factor and -9999 fillers.
	 */
	protected void writeStacks() throws Exception {
		try {
			// allocate the work arrays
			int dataByteSize = 2*crosslineCount*inlineCount * sampleCount;
			int byteSizeHeader = 4*crosslineCount*inlineCount * recordLength;
			ByteBuffer traceData = ByteBuffer_Shared.buffer( 0, dataByteSize );
			ByteBuffer traceHeaders = ByteBuffer_Shared.buffer( 1, byteSizeHeader );
			traceData.rewind();
			traceHeaders.rewind();
			
			// write each grid point...
			for(int inline=0; inline<inlineCount; inline++) {
				
				for ( int crossline=0; crossline<crosslineCount; crossline++ ) {

					// compute a normalization factor for the grid point
					float[] stack=stackedTraces[inline][crossline];
					
					float max=1e-30f;
					for (int i=0; i<sampleCount; i++) {
						max=Math.max(max, Math.abs(stack[i]));
					}
					
					// write the response scaled to the short range
					float toShort = 30000.0f / max;
					for (int i=0; i<sampleCount; i++) {
						short stackoutput = (short)(toShort * stack[i]);
						traceData.putShort(stackoutput);
						
					}
					scales[inline][crossline] = toShort;
					
					// header record: weight total and scale factor
					traceHeaders.putFloat( weightSums[inline][crossline] );
					traceHeaders.putFloat(scales[inline][crossline]);
					// fill the rest of the header record with -9999
					for (int f=2; f<recordLength; f++) {
						traceHeaders.putFloat(-9999.0f);
					}
				}
			}
			
			
			/*** Make the output files for the samples and the header records ***/
			String dataPath = outputDir + "" + strings[6];
			String headerPath = outputDir + "" + strings[7];
			
			RandomAccessFile dataFile=new RandomAccessFile(dataPath, strings[5]);
			dataFile.write(traceData.array(), 0, dataByteSize);
			dataFile.close();
			
			RandomAccessFile headerFile=new RandomAccessFile(headerPath, strings[5]);
			headerFile.write(traceHeaders.array(), 0, byteSizeHeader);
			headerFile.close();
			
		} catch ( Exception e ) {
			throw e;
		}
	}
	
	@Override
	public boolean execute( IProgressMonitor progressMonitor ) {
		try {
        	
			Ensemble batch = null;
			long rowIndex = 0;
			int traceCount = 1000;
			
			/*** get the grids and allocate stacking arrays ***/
			AppContext appContext = AppContext.getInstance();
			grid = appContext.binGeometry();
			secondGrid = appContext.binGeometry();
			
			sampleCount=(int)(0.5+(offsetMax-offsetMin)/stepSize); 
			stacker.allocate(sampleCount, offsetMin, stepSize);
		
			inlineMin = grid.inlineMin();
			inlineMax = grid.inlineMax();
			inlineCount = inlineMax-inlineMin+1;
			crosslineMin = grid.crosslineMin();
			crosslineMax = grid.crosslineMax();
			crosslineCount = crosslineMax-crosslineMin+1;
			stackedTraces = new float[inlineCount][crosslineCount][sampleCount];
			weightSums = new float[inlineCount][crosslineCount];
			scales = new float[inlineCount][crosslineCount];
						
			for(int inline=inlineMin; inline<=inlineMax; inline++) {
							
				for(int crossline=crosslineMin; crossline<=crosslineMax; crossline++) {
					weightSums[inline-inlineMin][crossline-crosslineMin] = 0.0f;
					float[] zeros = stackedTraces[inline-inlineMin][crossline-crosslineMin];
					for (int i=0; i<zeros.length; i++) {
						zeros[i]=0.0f;
					}
				}
			
			}
			
			loadSourceTables();
			
			/*** Every gather ***/
			batch = new Ensemble();
			
			ITraceTable traceTable = appContext.getProject().traceTable();
			
			traceTable.rowCount();
			while ( !this.cancelled && rowIndex < traceTable.rowCount() ) {
				progressMonitor.setPercentDone( 100.0 * (double) rowIndex / (double) traceTable.rowCount() );
				batch.clearTraces( false );
				System.gc();
				System.gc();
	
				appContext.loadTraces(batch, rowIndex, traceCount, true);
				processBatch(batch);
				rowIndex += traceCount;
			}
			
			/*** If cancelled, return false without finishing the output ***/
			if ( this.cancelled ) return false;
			
			/*** Make the output directory ***/
			prepareOutputDirectory();
			
			writeStacks();
			
			// save out the grid arrays
			String gridFile;
			gridFile = outputDir + "" + strings[11];
			grid.save(gridFile);
			gridFile = outputDir + "" + strings[17];
			secondGrid.save(gridFile);
			
			// save the parameter values too
			parameterFile = outputDir + "" + strings[22];
			parameters.double_put(strings[8], velocity);
			parameters.double_put(strings[14], maxOffset);
			parameters.double_put(strings[10], minOffset);
			parameters.double_put(strings[19], frequency);
			parameters.double_put(strings[15], offsetMin);
			parameters.double_put(strings[16], offsetMax);
			parameters.double_put(strings[21], stepSize);
			parameters.int_put(strings[13], radius);
			parameters.int_put(strings[18], sampleCount);
			parameters.int_put(strings[12], inlineCount);
			parameters.int_put(strings[20], crosslineCount);
			parameters.int_put(strings[9], recordLength);
			parameters.save(parameterFile);
			
		} catch ( Exception e ) {
			ExceptionMonitor.add( e );
			return false;
		}
		
		return true;
	}
       private static final String[] strings;
       static {
 String[] table = new String[31];
 String[] strings1 = table;
 int i = 0;
 String s = "";
 int j = '\uffff';
 do {
  String s1 = s;
  char ac[] = s1.toCharArray();
  int k;
  char[] ac1 = ac;
  int l = 0;
  for (k = ac.length; l < k; l++) {
   char[] ac2 = ac1;
   int i1 = l;
   char c = ac2[i1];
   byte byte0;
   switch (l % 5)
   {
    case 0:
     byte0 = 56;
     break;

    case 1:
     byte0 = 95;
     break;

    case 2:
     byte0 = 57;
     break;

    case 3:
     byte0 = 107;
     break;

    default:
     byte0 = 37;
     break;
   }
   ac2[i1] = (char) (c ^ byte0);
   ac1 = ac2;
  }
  s = (new String(ac1)).intern();
  switch(j){
  	case '\0':
  		  strings1[i] = s;
		     strings1 = table;
		     i = 2;
		     s = "";
		     j = '\001';
  		continue;
  	case '\001':
  		 strings1[i] = s;
  		 strings1 = table;
		     i = 3;
		     s = "";
		     j = '\002';
  		continue;
  	case '\002':
		     strings1[i] = s;
		     strings1 = table;
		     i = 4;
		     s = "";
		     j = '\003';
  		continue;
  		
  	case '\003':
		     strings1[i] = s;
		     strings1 = table;
		     i = 5;
		     s = "";
		     j = '\004';
  		continue;
  		
  		case '\004':
		     strings1[i] = s;
		     strings1 = table;
		     i = 6;
		     s = "";
		     j = '\005';
  		continue;
  		
  		case '\005':
		     strings1[i] = s;
		     strings1 = table;
		     i = 7;
		     s = "";
		     j = '\006';
  		continue;
  		
  		case '\006':
		     strings1[i] = s;
		     strings1 = table;
		     i = 8;
		     s = "";
		     j = '\007';
  		continue;
  		
  		case '\007':
		     strings1[i] = s;
		     strings1 = table;
		     i = 9;
		     s = "";
		     j = '\b';
  		continue;
  		
  		case '\b':
		     strings1[i] = s;
		     strings1 = table;
		     i = 10;
		     s = "";
		     j = '\t';
  		continue;

case '\t':
    strings1[i] = s;
    strings1 = table;
    i = 11;
    s = "";
    j = '\n';
				continue;

case '\n':
    strings1[i] = s;
    strings1 = table;
    i = 12;
    s = "";
    j = '\013';
				continue;
	
case '\013':
    strings1[i] = s;
    strings1 = table;
    i = 13;
    s = "";
    j = '\f';
				continue;
case '\f':
    strings1[i] = s;
    strings1 = table;
    i = 14;
    s = "";
    j = '\r';
				continue;
	
	case '\r':
    strings1[i] = s;
    strings1 = table;
    i = 15;
    s = "";
    j = '\016';
				continue;
	case '\016':
    strings1[i] = s;
    strings1 = table;
    i = 16;
    s = "";
    j = '\017';
				continue;
	case '\017':
    strings1[i] = s;
    strings1 = table;
    i = 17;
    s = "";
    j = '\020';
				continue;
	case '\020':
    strings1[i] = s;
    strings1 = table;
    i = 18;
    s = "";
    j = '\021';
				continue;
	case '\021':
    strings1[i] = s;
    strings1 = table;
    i = 19;
    s = "";
    j = '\022';
				continue;
	case '\022':
    strings1[i] = s;
    strings1 = table;
    i = 20;
    s = "";
    j = '\023';
				continue;
	
	case '\023':
    strings1[i] = s;
    strings1 = table;
    i = 21;
    s = "";
    j = '\024';
				continue;
	case '\024':
    strings1[i] = s;
    strings1 = table;
    i = 22;
    s = "";
    j = '\025';
				continue;
	case '\025':
    strings1[i] = s;
    strings1 = table;
    i = 23;
    s = "";
    j = '\026';
				continue;
	case '\026':
    strings1[i] = s;
    strings1 = table;
    i = 24;
    s = "";
    j = '\027';
				continue;
	case '\027':
    strings1[i] = s;
    strings1 = table;
    i = 25;
    s = "";
    j = '\030';
				continue;
	case '\030':
    strings1[i] = s;
    strings1 = table;
    i = 26;
    s = "";
    j = '\031';
				continue;
	case '\031':
    strings1[i] = s;
    strings1 = table;
    i = 27;
    s = "";
    j = '\032';
				continue;
	case '\032':
    strings1[i] = s;
    strings1 = table;
    i = 28;
    s = "";
    j = '\033';
				continue;
	case '\033':
    strings1[i] = s;
    strings1 = table;
    i = 29;
    s = "";
    j = '\034';
				continue;
	case '\034':
    strings1[i] = s;
    strings1 = table;
    i = 30;
    s = "";
    j = '\035';
				continue;
	case '\035':
    strings1[i] = s;
    break;
    
	default:
     strings1[i] = s;
     strings1 = table;
     i = 1;
     s = "";
     j = '\0';
		continue;
  
  }
  break;
 } while(true);
 strings = table;
}

}
