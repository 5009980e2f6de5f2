/*
 * Writes a plain-text export of shot, receiver and trace data, and separately computes a per-trace
 * weighting stored back into trace headers. execute opens outputPath and has writeTable emit one
 * space-separated line per row, first for the shot table and then for the receiver table. It then
 * streams the project's trace table, writing only rows whose value column is positive and updating
 * the progress monitor as it goes. applyWeighting sets up two Curve fits from the near, mid and
 * far offset fields and writes the smallest of three weights into a header entry of every trace in
 * an ensemble. The public fields are read when these methods run, so they must be set first.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Column_Abstract;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class TraceExportTask extends MonitoredTask
{
    
    public boolean  enabled = false;
    public String   outputPath;    
    /**
     * Near, mid and far offsets serve as the three velocities of both fits and as divisors in the
     * weights; a zero value makes the matching weight infinite or NaN.
     */
    public double   nearOffset = 3000.0;
    public double   midOffset = 6000.0;
    public double   farOffset = 8000.0;
    /**
     * The second-layer thickness is originOffset-minOffset, which is 0 - (-600) = 600 with the
     * defaults; originOffset is also subtracted from each per-trace header value.
     */
    public double   originOffset = 0.0;
    public double   minOffset = -600.0;
    /**
     * Rewritten for every trace by applyWeighting; the left fit takes its first thickness from one
     * header entry and the right fit from another.
     */
    protected Curve leftFit = new Curve();
    protected Curve rightFit = new Curve();
    private static final String[] STRINGS;
    
    static
    {
        // Decoded once at load; index 6 is the task title, and the rest name the columns,
        // dictionary entries and line prefixes used below.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++)
        {
            STRINGS[n] = decode(encoded[n]);
        }
    }
    
    /**
     * Decode a stored string by XOR with a repeating five-value key.
     * @param text The stored text.
     * @return The decoded, interned text.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // Same scheme as the other decode routine but with its own keys; position 3 uses key
            // 112, and position 5 wraps back to key 25.
            switch(i % 5)
            {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TraceExportTask()
    {
        // This overrides the field initializer, so every task built here starts enabled; title,
        // interactive and bufferSize are not declared in this class.
        enabled = true;
        title = STRINGS[6];
        interactive = false;
        bufferSize = 512;
    }
    
    @Override
    protected void prepare()
    {
        
    }

    /**
     * Calculate a weighting and store it in each trace header.
     * @param ensemble The ensemble.
     */
    protected void applyWeighting(Ensemble ensemble)
    {    
        try
        {
            // Two layers take three velocities, taken from the offset fields; they do not change
            // per trace, so they are set once before the loop.
            leftFit.layerCount = 2; 
            leftFit.velocities[0] = nearOffset;
            leftFit.velocities[1] = midOffset;
            leftFit.velocities[2] = farOffset;     
            
            rightFit.layerCount = 2; 
            rightFit.velocities[0] = nearOffset;
            rightFit.velocities[1] = midOffset;
            rightFit.velocities[2] = farOffset; 
            
            ensemble.dictionary().getEntryIndex(STRINGS[18], STRINGS[11]);
            // These lookups give header indexes used in the loop: ixd and ixb feed the left and
            // right first-layer thicknesses, ixxb holds the offset read per trace, and ixxa
            // receives the result.
            int ixb = ensemble.dictionary().getEntryIndex(STRINGS[18], STRINGS[14]);
            ensemble.dictionary().getEntryIndex(STRINGS[20], STRINGS[11]);
            int ixd = ensemble.dictionary().getEntryIndex(STRINGS[20], STRINGS[14]);
            
            int ixxa = ensemble.dictionary().getEntryIndex(STRINGS[17], STRINGS[1]);
            int ixxb = ensemble.dictionary().getEntryIndex(STRINGS[17], STRINGS[19]);
            
            for(int x = 0; x < ensemble.traceCount(); x++)
            {
                Column_Abstract header = ensemble.trace(x).header();
                float offset = (float)header.getDouble(ixxb);
                
                leftFit.thicknesses[0] = header.getDouble(ixd)-originOffset;
                // The second-layer thickness is the same for every trace.
                leftFit.thicknesses[1] = originOffset-minOffset;
                float left1 = (float)leftFit.interceptTime(1);
                float left2 = (float)leftFit.interceptTime(2);
                
                rightFit.thicknesses[0] = header.getDouble(ixb)-originOffset;
                rightFit.thicknesses[1] = originOffset-minOffset;
                float right1 = (float)rightFit.interceptTime(1);
                float right2 = (float)rightFit.interceptTime(2);
                
                // With the defaults and an offset of 1500, weightNear is 1000*1500/3000 = 500,
                // weightMid adds left1 and right1 to 1000*1500/6000 = 250, and weightFar adds
                // left2 and right2 to 1000*1500/8000 = 187.5.
                float weightNear = 1000.0F*offset/(float)nearOffset;
                float weightMid = 1000.0F*offset/(float)midOffset + left1 + right1;
                float weightFar = 1000.0F*offset/(float)farOffset + left2 + right2;
                
                // The smallest of the three is kept; any NaN operand makes Math.min return NaN.
                float value = Math.min(weightNear,Math.min(weightMid,weightFar));
                                
                // The trace header is updated in place, and the method returns nothing.
                header.putFloat(ixxa,value);
            }
        }
        catch(Exception e)
        {
            // An exception ends the loop, and traces handled before it keep their new values.
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Write each row of a table as one line.
     * @param output The buffered writer.
     * @param table The table.
     * @param kind The text written at the start of each line.
     * @param type The name of the first column written.
     */
    protected void writeTable(BufferedWriter output, Table_Abstract table, String kind, String type)
    {
        try
        {
            // type selects the id column written right after kind; the other columns are fixed by
            // name.
            int index = table.column_indexOfColumn(type);
            table.column_indexOfColumn(STRINGS[11]);
            int firstTextColumn = table.column_indexOfColumn(STRINGS[10]);
            int secondTextColumn = table.column_indexOfColumn(STRINGS[16]);
            int thirdTextColumn = table.column_indexOfColumn(STRINGS[14]);
            int firstValueColumn = table.column_indexOfColumn(STRINGS[15]);
            int secondValueColumn = table.column_indexOfColumn(STRINGS[8]);
            int thirdValueColumn = table.column_indexOfColumn(STRINGS[13]);
            
            // Optional columns; -9999 marks a missing one.
            int firstOptionalColumn = -9999;
            int secondOptionalColumn = -9999;
            
            // An optional column's index is looked up only when the column exists; otherwise the
            // sentinel stays and a fixed placeholder is written in its place.
            if (table.column_exists(STRINGS[7]) == true)
            {
                firstOptionalColumn = table.column_indexOfColumn(STRINGS[7]);
            }
            if (table.column_exists(STRINGS[12]) == true)
            {
                secondOptionalColumn = table.column_indexOfColumn(STRINGS[12]);
            }
            double xx = 0.0, yy = 0.0;
            
            for(int row = 0; row < table.row_count(); row++)
            {
                int uid = table.getInt(row, index);

                int firstValue = table.getInt(row, firstValueColumn);  
                int secondValue = table.getInt(row, secondValueColumn);                 
                int thirdValue = table.getInt(row, thirdValueColumn);
                
                // Each numeric and text field is followed by one space, so fields stay
                // space-separated on the line.
                output.write(kind);
                output.write(Integer.toString(uid) + " ");  
                output.write(Integer.toString(firstValue) + " ");  
                output.write(Integer.toString(secondValue) + " ");
                output.write(Integer.toString(thirdValue) + " ");
                output.write(table.getString(row, firstTextColumn) + " ");    
                output.write(table.getString(row, secondTextColumn) + " ");  
                output.write(table.getString(row, thirdTextColumn) + " ");
                
                // Any negative index counts as missing, and the placeholder is written as it is,
                // without the space added after real values.
                if (firstOptionalColumn >= 0)
                {
                    output.write(table.getString(row, firstOptionalColumn) + " ");
                }
                else
                {
                    output.write(STRINGS[9]);
                }
                
                if (secondOptionalColumn >= 0)
                {
                    output.write(table.getString(row, secondOptionalColumn) + " ");
                }
                else
                {
                    output.write(STRINGS[9]);
                }
                
                output.newLine();
            }
        }
        catch(Exception e)
        {
            // Failures are reported here and not rethrown, so execute goes on to the next table
            // even if this one was cut short.
            ExceptionMonitor.add(e);
        }
    }
    
    /**
     * Write the shot table, the receiver table and every trace
     * with a positive value to the output file.
     * @param monitor The progress monitor used to update
     * progress.
     * @return False if an error occurred.
     */
    @Override
    public boolean execute(IProgressMonitor monitor)
    {        
        BufferedWriter output = null;
        try
        {
            AppContext context = AppContext.getInstance();
            // FileWriter creates the file at outputPath or truncates an existing one.
            output = new BufferedWriter(new FileWriter(this.outputPath));
            // Shot rows come first, then receiver rows, each with its own line prefix and id
            // column; the same two id column names are looked up in the trace table below.
            this.writeTable(output, context.shotTable(), STRINGS[2], STRINGS[5]);  
            this.writeTable(output, context.receiverTable(), STRINGS[0], STRINGS[4]);
            
            ITraceTable tt = context.getProject().traceTable();            
            long index = 0;
            int firstColumn = tt.column_indexOfColumn(STRINGS[5]);
            int secondColumn = tt.column_indexOfColumn(STRINGS[4]);
            int valueColumn = tt.column_indexOfColumn(STRINGS[1]);
            while(index < tt.rowCount())
            {
                int first = tt.getInt(index, firstColumn);
                int second = tt.getInt(index, secondColumn);
                float value = tt.getFloat(index,valueColumn);
                
                // Only positive values are written; zero, negative and NaN values are skipped.
                if (value > 0.0F)
                {
                    output.write(STRINGS[3]);
                    output.write(Integer.toString(first) + " ");  
                    output.write(Integer.toString(second) + " ");  
                    output.write(Float.toString(value));
                    output.newLine();
                }
                
                // Progress is reported at row 0 and then every 20000 rows; with 50000 rows the
                // updates come at 0%, 40% and 80%.
                if (index % 20000L == 0)
                {
                    monitor.setPercentDone(100.0*(double)index/(double)tt.rowCount());
                }
                index++;
            }
            // Closing here on success flushes the buffered text to the file.
            output.close();
            return true;
        }
        catch(Exception e)
        {
            // output is null when opening the file failed; an error while closing is ignored so
            // that the first exception is the one recorded.
            try { if (output != null) output.close(); } catch (IOException ignored) { }
            ExceptionMonitor.add(e);
            this.errorMessage = e.getMessage();
            // failed and errorMessage are not declared here; setting them, with the false return,
            // reports the error to the caller.
            failed = true;
            return false;
        }
    }    
}
