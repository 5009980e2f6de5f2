/*
 * Appends the trace headers of the queued SEG-Y files to the project's trace table. execute needs
 * exactly one seismic file reference, holding a CompressedSeismicFile, or it shows an error and
 * returns false. It totals the new traces, refuses when the table would pass 2,000,000,000 rows,
 * grows the table, then reads each file in batches of bufferSize traces, gives each trace its
 * destination row and merges the dictionary's trace-table columns. Progress is reported after each
 * batch, and exceptions go to ExceptionMonitor with a false result.
 */
package com.BrasaLin;

import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Geometry.TableParser;
import com.SoldeBex.Seismic.CompressedSeismicFile;
import com.SoldeBex.Seismic.ISeismicFile;
import com.SoldeBex.Seismic.Segy.Segy;
import com.SoldeBex.Seismic.Segy.Segy_Dictionary;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class SegyImportTask extends MonitoredTask
{
    public Segy_Dictionary dictionary = new Segy_Dictionary();
    public ArrayList<Segy> segys = new ArrayList<>();
    public int sourceCount = 1;
    
    protected long rowTotal;
    
    protected TableParser shotParser;
    protected TableParser receiverParser;

    /**
     * bufferSize is the batch size execute reads at a time; 512 traces per batch.
     */
    public SegyImportTask()
    {
        enabled = true;
        title = strings[1];
        interactive = false;
        bufferSize = 512;
        refreshTables = true;
        autoClose = false;
    }

    @Override
    public boolean execute(IProgressMonitor monitor)
    {
        try
        {
            AppContext appcontext = AppContext.getInstance();
            ArrayList filerefs = appcontext.getSeismicFiles();
            SeismicFileRef fileRef;
            // Zero references and several references both end in the error dialog.
            if(filerefs.size() == 1)
                fileRef = (SeismicFileRef)filerefs.get(0);
            else
            {
                JOptionPane.showMessageDialog(null, strings[0], strings[0], JOptionPane.ERROR_MESSAGE);
                return false;
            }
            ISeismicFile iSeismicFile = fileRef.file;
            // Only a compressed file passes; any other file type ends in the error dialog.
            if(iSeismicFile instanceof CompressedSeismicFile)
                iSeismicFile = fileRef.file;
            else
            {
                JOptionPane.showMessageDialog(null, strings[0], strings[0], JOptionPane.ERROR_MESSAGE);
                return false;
            }
            CompressedSeismicFile compressedFile = (CompressedSeismicFile)iSeismicFile;
            int importFormat = fileRef.format;
            // Row count before the import; the first new trace is written at this row index.
            long oldTraceCount = appcontext.getProject().traceTable().rowCount();
            long newTraceCount = (long)0;
            Segy segy;
            // The increment runs after next() has set segy, so each file's traceCount is added
            // once; files of 100 and 250 traces give 350.
            for(Iterator iterator = segys.iterator(); iterator.hasNext(); newTraceCount += segy.traceCount())
            {
                segy = (Segy)iterator.next();
            }

            // Returns false with no dialog and no rows added; 1,999,999,900 existing plus 200 new
            // is 2,000,000,100, which is refused.
            if(oldTraceCount + newTraceCount > 2000000000L)
                return false;
            // Rows are added before rowTotal is read, so rowTotal includes them: 1,000 old plus
            // 350 new gives 1,350.
            appcontext.getProject().traceTable().addRows(newTraceCount);
            shotParser = new TableParser(appcontext.shotTable(), false);
            receiverParser = new TableParser(appcontext.receiverTable(), false);
            rowTotal = appcontext.getProject().traceTable().rowCount();

            // the new traces' headers, read as the dictionary says, into their rows of the trace table
            ITraceTable traceTable = appcontext.getProject().traceTable();
            // row advances by each batch, so rows run on without gaps across files in the order of
            // segys.
            long row = oldTraceCount;
            for(Segy file : segys)
            {
                // Every file reads with the task's shared dictionary, so all files map headers the
                // same way.
                file.Dictionary = dictionary;
                // For a file of 1,100 traces with bufferSize 512, batches start at 0, 512 and
                // 1,024 and hold 512, 512 and 76 traces.
                for(long first = 0; first < file.traceCount(); first += bufferSize)
                {
                    int count = (int)Math.min(bufferSize, file.traceCount() - first);
                    long[] indexes = new long[count];
                    for(int i = 0; i < count; i++)
                        indexes[i] = first + i;
                    Ensemble ensemble = new Ensemble();
                    file.populateEnsemble(ensemble, indexes, count, false, false);
                    // Each trace is tied to its table row before the merge, which writes header
                    // values by that index.
                    for(int i = 0; i < ensemble.traceCount(); i++)
                        ensemble.trace(i).TraceTableIndex = row + i;
                    row += count;
                    for(String column : dictionary.columns(Ensemble.Table_Trace))
                        traceTable.mergeHeaderValue(ensemble, column);
                    // Percent counts rows written by this import only; after the first 512 of
                    // 1,100 new traces it reports about 46.5.
                    monitor.setPercentDone(100.0 * (row - oldTraceCount) / newTraceCount);
                }
            }
            return true;
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);
        }
        return false;
    }

    // Messages are stored XOR-encoded and decoded when the class loads
    private static final String[] strings = decodeAll(new String[] {
        "", ""
    });

    /**
     * Keeps length and order, so each index into strings matches its encoded position.
     */
    private static String[] decodeAll(String[] encoded)
    {
        String[] decoded = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++)
            decoded[index] = decode(encoded[index]);
        return decoded;
    }

    /**
     * The key cycles with period five by position; the same operation applied twice gives back the
     * input, and interning shares equal results.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            int key;
            switch(index % 5)
            {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
