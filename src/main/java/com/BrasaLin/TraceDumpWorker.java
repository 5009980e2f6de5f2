/*
 * Writes one header entry of every trace in each incoming ensemble to a text file, one value per
 * line, and passes the ensemble on unchanged as its single output. setInputName stores the entry
 * name in the parameter tree, and the file location prefix comes from SharedData.Extra. The writer
 * stays open across work calls and is reopened, replacing the file, only when the shared location
 * changes, ignoring case. Int and Short entries print as integers and all other entries as
 * doubles. Errors go to ExceptionMonitor and set Success to false, with the exception message as
 * Reason.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Base;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JComponent;

public class TraceDumpWorker extends EnsembleWorker_Base {

    @Override
    public String uniqueID() {
        return lookupStrings[8];
    }

    public static boolean halted = false;
    /**
     * Holds the last ensemble passed to work; output and outputValid read it.
     */
    protected Ensemble ensemble = null;
    /**
     * The writer stays open after work returns, so later ensembles for the same location append to
     * the same file.
     */
    protected PrintWriter writer;
    /**
     * Records the location the current writer was opened for, and is compared against each new
     * shared location.
     */
    protected String lastValue = "";

    protected String outputPath = "";

    public void setInputName(String inputName) {
        try {
            // The name is stored under the same key that work reads back, where "" is the default.
            m_parameterTree.string_put(lookupStrings[0], inputName);
        } catch (Exception ex) {
            ExceptionMonitor.add(ex);
        }
    }

    @Override
    public void getParametersFromWidget() {

    }

    public TraceDumpWorker() {
        // Assigns the base-class descriptive fields and flags; any failure is recorded, not
        // thrown.
        try {
            Abbreviation = lookupStrings[4];
            ShortDescription = lookupStrings[5];
            WorkerType = lookupStrings[3];
            RequiresRefractionStaticsProject = true;
            InteractiveFlowsOkay = false;
        } catch (Exception ex) {
            ExceptionMonitor.add(ex);
        }
    }

    @Override
    public boolean hasEditorWidget() {
        return false;
    }

    @Override
    public JComponent editorWidget() throws Exception {
        return null;
    }

    protected void work(Ensemble source) throws Exception {
        try {
            ensemble = source;
            String inputName = m_parameterTree.string_get(lookupStrings[0], "");
            String outputLocation = "";
            // When the entry is absent, nothing is written, but ensemble is already assigned, so
            // output still returns it.
            if (ensemble.dictionary().containsEntry(lookupStrings[1], inputName)) {
                // The output location comes from the shared extras; without it nothing is written
                if (!SharedData.Extra.containsKey(lookupStrings[2])) {
                    return;
                }
                outputLocation = (String) SharedData.Extra.get(lookupStrings[2]);
                // The comparison ignores case, so a location of "/Data/" followed by "/data/"
                // keeps the same open writer and file.
                if (!outputLocation.equalsIgnoreCase(lastValue)) {
                    // Close the file of the previous output location
                    if (writer != null) {
                        // Closing flushes and releases the previous file before the writer is
                        // replaced.
                        writer.close();
                    }
                    //Update the last value
                    lastValue = outputLocation;
                    // The path is a plain concatenation with no separator added, so location
                    // "out/" and name "X" give "out/X".
                    outputPath = outputLocation + "" + inputName;
                    // Replace any existing output file
                    if (Tools_FileSystem.exists_file(outputPath)) {
                        // Deleting any existing file means the new file starts with only this
                        // location's values.
                        Tools_FileSystem.deleteFile(outputPath);
                    }
                    writer = new PrintWriter(new BufferedWriter(new FileWriter(outputPath)));
                }
                int headerEntryIndex = ensemble.dictionary().getEntryIndex(lookupStrings[1], inputName);

                // The preferred type decides the format. Int and Short go through getInt and print
                // without a decimal point. Other types print via getDouble, so 5 appears as "5.0".
                DataType entryType = ensemble.dictionary().getPreferredType(lookupStrings[1], inputName);
                double value;
                //Time to go over the data
                for (int i = 0; i < ensemble.traceCount(); i++) {
                    EnsembleTrace tr = ensemble.trace(i);
                    if (entryType == DataType.Int || entryType == DataType.Short) {
                        writer.println(tr.header().getInt(headerEntryIndex));
                    } else {
                        value = tr.header().getDouble(headerEntryIndex);
                        writer.println(value);
                    }
                }
                // Flushing after each ensemble puts its lines on disk even though the writer stays
                // open.
                writer.flush();
            }
        } catch (Exception ex) {
            ExceptionMonitor.add(ex);
            // The failure is reported on the worker's status fields, while ensemble still holds
            // the input for output.
            Success = false;
            Reason = ex.getMessage();
        }
    }

    /**
     * There is a single output slot, index 0.
     */
    public int outputCount() {
        return 1;
    }

    public boolean outputValid(int index) throws Exception {
        // Index 0 is valid only after work has run at least once; any other index is never valid.
        return index == 0 ? ensemble != null : false;
    }

    public String outputName(int index) throws Exception {
        // Index 0 is named by lookupStrings[6]; any other index falls back to lookupStrings[7].
        return index == 0 ? lookupStrings[6] : lookupStrings[7];
    }

    @Override
    public Ensemble output(int index) throws Exception {
        return index == 0 ? ensemble : null;
    }
    /**
     * Nine strings, built by the static block with its own five-value key; case 7 fills the last
     * slot and publishes the array.
     */
    private static final String[] lookupStrings;
    static {

        String[] lookupStringsList = new String[9];
        String pret = "";
        int iteration = -1;

        // Decodes each lookup string with a repeating five-value XOR key
        decode:
        while (true) {
            int localiter = iteration;

            char[] strchars = pret.toCharArray();
            final int safelen = strchars.length;

            char[] safechars = strchars;
            // The key is chosen by position mod 5, as in the shot and receiver worker, but uses
            // different values.
            for (int i = 0; i < safelen; ++i) {
                switch (i % 5) {
                case 0:
                    safechars[i] ^= 120;
                    continue;
                case 1:
                    safechars[i] ^= 120;
                    continue;
                case 2:
                    safechars[i] ^= 63;
                    continue;
                case 3:
                    safechars[i] ^= 60;
                    continue;
                default:
                    safechars[i] ^= 122;
                    continue;
                }
            }

            pret = new String(safechars).intern();

            switch (localiter) {
            case 0: {
                lookupStringsList[1] = pret;
                pret = "";
                iteration = 1;
                break;
            }
            case 1: {
                lookupStringsList[2] = pret;
                pret = "";
                iteration = 2;
                break;
            }
            case 2: {
                lookupStringsList[3] = pret;
                pret = "";
                iteration = 3;
                break;
            }
            case 3: {
                lookupStringsList[4] = pret;
                pret = "";
                iteration = 4;
                break;
            }
            case 4: {
                lookupStringsList[5] = pret;
                pret = "";
                iteration = 5;
                break;
            }
            case 5: {
                lookupStringsList[6] = pret;
                pret = "";
                iteration = 6;
                break;
            }
            case 6: {
                lookupStringsList[7] = pret;
                pret = "";
                iteration = 7;
                break;
            }
            case 7: {
                lookupStringsList[8] = pret;
                lookupStrings = lookupStringsList;
                break decode;
            }
            default: {
                lookupStringsList[0] = pret;
                pret = "";
                iteration = 0;
                break;
            }
            }
        }

    }
}
