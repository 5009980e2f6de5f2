package com.BrasaLin;

import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * Writes the picked traces of the trace table to a text file, one line per trace: the names of the columns first, then
 * each trace's values. Traces whose first travel time is not later than ignoreDelay (ms) are left out.
 */
public class ChicagoTraceExporter extends MonitoredTask {

    public String filePath;
    public double ignoreDelay;

    public ChicagoTraceExporter() {
        enabled = true;
        interactive = false;
        bufferSize = 512;
    }

    @Override
    public boolean execute(IProgressMonitor monitor) {
        try (BufferedWriter output = new BufferedWriter(new FileWriter(filePath))) {
            ITraceTable traces = AppContext.getProject().traceTable();
            int timeColumn = TwoValueFit.column(traces, Ensemble.Header_TravelTime + 0);
            output.write(String.join(" ", traces.columns()));
            output.newLine();
            for (long row = 0; row < traces.rowCount() && !cancelled; row++) {
                if (traces.getFloat(row, timeColumn) <= ignoreDelay) {
                    continue;
                }
                for (int col = 0; col < traces.column_count(); col++) {
                    output.write((col > 0 ? " " : "") + traces.getString(row, col));
                }
                output.newLine();
                if (row % 20000 == 0) {
                    monitor.setPercentDone(100.0 * row / traces.rowCount());
                }
            }
            return true;
        } catch (Exception e) {
            ExceptionMonitor.add(e);
            errorMessage = e.getMessage();
            failed = true;
            return false;
        }
    }
}
