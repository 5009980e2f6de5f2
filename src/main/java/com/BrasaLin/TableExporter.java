/*
 * Writes three binary exports into a directory named by outputPath: two station tables taken from
 * the AppContext singleton and the project trace table. execute checks each target path and
 * deletes it, then removes and recreates the directory path and calls the writers in a fixed
 * order: shot table, receiver table, trace table. Both writers produce little-endian fixed-size
 * records; station rows are built in one heap buffer, trace rows are written one at a time.
 * Messages and column names come by index from the static strings array, which the static
 * initializer fills before any instance exists. When RuntimeFlags.enabled is set, every method
 * takes a shorter path.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * A MonitoredTask whose execute reports failure by returning false after passing the exception to
 * ExceptionMonitor; it never throws.
 */
public class TableExporter extends MonitoredTask {

    /**
     * Base path for the export: the directory that execute creates, and the prefix that
     * strings[0], strings[2] and strings[8] are appended to for the three file paths. It must be
     * set before execute runs.
     */
    public String outputPath;

    /**
     * Sets the inherited task fields; the title is read from strings, which the static initializer
     * has already filled by the time any constructor runs.
     */
    public TableExporter() {
        this.enabled = true;
        this.title = strings[12];
        this.interactive = false;
        this.bufferSize = 512;
    }

    /**
     * Returns true only when all three files are written. Any exception from the checks, the table
     * reads or the writers is caught below and turns into false.
     */
    @Override
    public boolean execute(IProgressMonitor monitor) {
        // The flag is read once here, so a change to RuntimeFlags.enabled during the export does
        // not switch branches midway.
        boolean flag = RuntimeFlags.enabled;

        try {
            String taskName = strings[11];
            String shotPath = this.outputPath + strings[0];
            String recPath = this.outputPath + strings[2];
            String tracePath = this.outputPath + strings[8];
            File traceFile = new File(tracePath);
            // Without the flag, a leftover trace file is removed first; a failed delete stops the
            // export with strings[1] plus the path rather than appending to or overwriting stale
            // data.
            if (!flag && traceFile.exists()) {
                boolean deleted = traceFile.delete();
                if (!deleted) {
                    throw new Exception(strings[1] + tracePath);
                }
            }

            // With the flag set, shotFile, recFile and outputDir all refer to the trace file's
            // path, so the later checks and mkdir act on that one path and nothing is deleted.
            File shotFile = flag ? traceFile : new File(shotPath);
            if (!flag && shotFile.exists()) {
                boolean deleted = shotFile.delete();
                if (!deleted) {
                    throw new Exception(strings[1] + shotPath);
                }
            }

            File recFile = flag ? shotFile : new File(recPath);
            if (!flag && recFile.exists()) {
                boolean deleted = recFile.delete();
                if (!deleted) {
                    throw new Exception(strings[1] + recPath);
                }
            }

            // The three files are removed before the directory path. File.delete returns false for
            // a directory that still has entries, and this code reports that as an error instead
            // of deleting recursively.
            File outputDir = flag ? recFile : new File(this.outputPath);
            if (flag || outputDir.exists()) {
                // with the flag set the path only has to exist, otherwise it is removed
                boolean cleared = flag ? outputDir.exists() : outputDir.delete();
                if (!cleared) {
                    throw new Exception(strings[1] + this.outputPath);
                }
            }

            // Both tables are fetched, and their row counts printed, before the directory is
            // recreated, so a failing table lookup leaves no new directory behind.
            AppContext context = AppContext.getInstance();
            Table_Abstract shotTable = context.getShotTable();
            Table_Abstract recTable = context.getRecTable();
            int shotCount = shotTable.row_count();
            int recCount = recTable.row_count();
            System.out.println(strings[3] + Integer.toString(shotCount));
            System.out.println(strings[4] + Integer.toString(recCount));
            // mkdir returns false if the path already exists or its parent is missing. Since the
            // path was just deleted, false here normally means the parent directory is missing.
            boolean created = outputDir.mkdir();
            // With the flag set, the method ends here and reports only whether mkdir succeeded; no
            // table is written.
            if (flag) {
                return created;
            }
            if (!created) {
                throw new Exception(strings[5] + this.outputPath);
            }

            // The writers run in sequence, and an exception in one skips the rest, so a failure
            // during the receiver table leaves a shot file but no trace file.
            System.out.println(strings[6]);
            this.writeStationTable(shotTable, shotFile);
            System.out.println(strings[7]);
            this.writeStationTable(recTable, recFile);
            System.out.println(strings[9]);
            this.writeTraceTable(context, traceFile);
            System.out.println(strings[10]);
            return true;
        } catch (Exception e) {
            // The exception is recorded for later display, not rethrown; callers learn of the
            // failure only through the false result.
            ExceptionMonitor.add(e);
            return false;
        }
    }

    /**
     * Serialises a station table as consecutive 72-byte little-endian records: a marker int, five
     * ints and six doubles. Missing optional columns are written as 0.0, so every row has the same
     * size and offset.
     */
    private void writeStationTable(Table_Abstract table, File file) throws Exception {
        boolean flag = RuntimeFlags.enabled;
        // try-with-resources closes the stream even when a column lookup or getInt throws partway
        // through.
        try (FileOutputStream stream = new FileOutputStream(file)) {
        if (flag || !file.exists()) {
            boolean available = flag ? file.exists() : file.createNewFile();
            if (!available) {
                throw new Exception(strings[15] + file.getAbsolutePath());
            }
        }

        FileChannel channel = stream.getChannel();
        int recTableSize = 1341;

        int rowCount = table.row_count();
        // Without the flag each row takes 6 ints × 4 bytes + 6 doubles × 8 bytes = 24 + 48 = 72
        // bytes. For 1,000 rows that is 72,000 bytes. The whole table sits in one heap buffer, so
        // rowCount × 72 has to stay within int range, which holds up to about 29.8 million rows.
        int bufferSize = rowCount * 72;
        int reserved = 5;
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        // Little-endian byte order applies to every putInt and putDouble below; a reader of the
        // file has to use the same order.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The key column's name is built from the table's own name plus a shared suffix, so the
        // two station tables can use different key column names. Every column index is looked up
        // once, outside the row loop.
        int keyColumn = table.column_indexOfColumn(table.name() + strings[32]);
        int lastIntColumn = table.column_indexOfColumn(strings[20]);
        int secondIntColumn = table.column_indexOfColumn(strings[24]);
        int thirdIntColumn = table.column_indexOfColumn(strings[29]);
        int fourthIntColumn = table.column_indexOfColumn(strings[23]);
        int firstDoubleColumn = table.column_indexOfColumn(strings[25]);
        int secondDoubleColumn = table.column_indexOfColumn(strings[28]);
        int thirdDoubleColumn = table.column_indexOfColumn(strings[26]);
        // -999 marks an optional column as absent; the row loop tests for a negative index and
        // writes 0.0 in its place.
        int firstOptionalColumn = -999;
        int secondOptionalColumn = -999;
        boolean hasFirstOptional = table.column_exists(strings[30]);
        // Without the flag, an optional column's index is looked up only after column_exists
        // confirms it, so a missing column never reaches column_indexOfColumn.
        if (flag) {
            secondOptionalColumn = hasFirstOptional ? 1 : 0;
        } else if (hasFirstOptional) {
            firstOptionalColumn = table.column_indexOfColumn(strings[30]);
        }

        int thirdOptionalColumn = -999;
        boolean hasSecondOptional = table.column_exists(strings[31]);
        if (flag) {
            thirdOptionalColumn = hasSecondOptional ? 1 : 0;
        } else if (hasSecondOptional) {
            secondOptionalColumn = table.column_indexOfColumn(strings[31]);
        }

        // startRow stays 0 unless the flag is set; in that case it becomes 1 or 0 depending on
        // whether the strings[27] column exists.
        int startRow = 0;
        boolean hasThirdOptional = table.column_exists(strings[27]);
        if (flag) {
            startRow = hasThirdOptional ? 1 : 0;
        } else if (hasThirdOptional) {
            thirdOptionalColumn = table.column_indexOfColumn(strings[27]);
        }

        // Start slamming data into the buffer, buffer is later dumped in output stream.
        for (int row = startRow; row < rowCount; ++row) {
            // The constant marker opens every record, so a reader can check its alignment at each
            // 72-byte boundary.
            buffer.putInt(90909); // row marker
            buffer.putInt(table.getInt(row, keyColumn));
            buffer.putInt(table.getInt(row, secondIntColumn));
            buffer.putInt(table.getInt(row, thirdIntColumn));
            buffer.putInt(table.getInt(row, fourthIntColumn));
            buffer.putInt(table.getInt(row, lastIntColumn));
            buffer.putDouble(table.getDouble(row, firstDoubleColumn));
            buffer.putDouble(table.getDouble(row, secondDoubleColumn));
            buffer.putDouble(table.getDouble(row, thirdDoubleColumn));
            // Without the flag, the first optional slot is always filled, with the column value or
            // 0.0. This keeps later fields at fixed offsets whichever optional columns the table
            // has.
            if (!flag) {
                if (firstOptionalColumn >= 0) {
                    buffer.putDouble(table.getDouble(row, firstOptionalColumn));
                } else {
                    buffer.putDouble(0.0D);
                }
            }

            // Without the flag, exactly one of these two branches runs for each optional slot, so
            // each slot adds 8 bytes either way.
            if (secondOptionalColumn >= 0) {
                buffer.putDouble(table.getDouble(row, secondOptionalColumn));
            }
            if (secondOptionalColumn < 0 || flag) {
                buffer.putDouble(0.0D);
            }

            if (thirdOptionalColumn >= 0) {
                buffer.putDouble(table.getDouble(row, thirdOptionalColumn));
            }
            if (thirdOptionalColumn < 0 || flag) {
                buffer.putDouble(0.0D);
            }

            // With the flag set, at most one row is written before the loop ends.
            if (flag) {
                break;
            }
        }

        // dump bytebuffer into filechannel
        buffer.flip();
        // flip set the limit to the number of bytes actually put, so only the filled part of the
        // buffer is written.
        channel.write(buffer);
        channel.close();
        stream.flush();
        stream.close();
        }
    }

    /**
     * Writes the trace table as 12-byte little-endian records: an int, an int and a float per row.
     * Without the flag, all four required columns must exist or it throws before the file is
     * opened.
     */
    private void writeTraceTable(AppContext context, File file) throws Exception {
        boolean flag = RuntimeFlags.enabled;
        ITraceTable traceTable = context.getProject().traceTable();
        boolean columnPresent;
        // The checks run in a fixed order (strings[18], strings[22], strings[14], strings[20]),
        // and each missing column raises its own message, so the first absent column decides the
        // error.
        if (traceTable.column_exists(strings[18])) {
            columnPresent = true;
        } else {
            columnPresent = false;
        }

        if (!flag) {
            if (!columnPresent) {
                throw new Exception(strings[16]);
            }

            if (traceTable.column_exists(strings[22])) {
                columnPresent = true;
            } else {
                columnPresent = false;
            }
        }

        if (!flag) {
            if (flag || !columnPresent) {
                throw new Exception(strings[13]);
            }

            if (traceTable.column_exists(strings[14])) {
                columnPresent = true;
            } else {
                columnPresent = false;
            }
        }

        if (!flag) {
            if (flag || !columnPresent) {
                throw new Exception(strings[17]);
            }

            if (traceTable.column_exists(strings[20])) {
                columnPresent = true;
            } else {
                columnPresent = false;
            }
        }

        if (!flag) {
            if (!columnPresent) {
                throw new Exception(strings[21]);
            }
        }

        // Indexes are resolved once, before the loop. With the flag set, the first index is 1 or 0
        // instead of a lookup.
        int firstIntColumn = flag ? (columnPresent ? 1 : 0) : traceTable.column_indexOfColumn(strings[18]);
        int secondIntColumn = traceTable.column_indexOfColumn(strings[22]);
        int floatColumn = traceTable.column_indexOfColumn(strings[14]);
        traceTable.column_indexOfColumn(strings[20]);
        // rowCount is a long and the loop counter is a long too, so trace tables larger than the
        // int range are walked in full.
        long rowCount = traceTable.rowCount();
        try (FileOutputStream stream = new FileOutputStream(file)) {
        if (flag || !file.exists()) {
            boolean available = flag ? file.exists() : file.createNewFile();
            if (!available) {
                throw new Exception(strings[15] + file.getAbsolutePath());
            }
        }

        FileChannel channel = stream.getChannel();
        // A single 12-byte buffer is reused for every row, so memory use does not grow with the
        // table size, unlike the station writer.
        ByteBuffer buffer = ByteBuffer.allocate(12);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // an empty buffer is written before the rows
        buffer.flip();
        channel.write(buffer);
        buffer.clear();

        for (long row = 0L; row < rowCount; ++row) {
            // Values are read from the table before any put, so an exception from a getter leaves
            // the buffer empty rather than holding a partial record.
            int firstValue = traceTable.getInt(row, firstIntColumn);
            int secondValue = traceTable.getInt(row, secondIntColumn);
            float floatValue = traceTable.getFloat(row, floatColumn);
            buffer.putInt(firstValue);
            buffer.putInt(secondValue);
            buffer.putFloat(floatValue);
            // flip, write, clear: flip exposes the 12 bytes just put, and clear resets position
            // and limit so the next row starts at offset 0.
            buffer.flip();
            channel.write(buffer);
            buffer.clear();
            // With the flag set, the method returns after the first record, still inside the try
            // block, which closes the stream.
            if (flag) {
                return;
            }

            // Progress is printed at rows 0, 100000, 200000 and so on; row 0 prints too, because 0
            // % 100000 is 0.
            if (row % 100000L == 0L) {
                System.out.println(strings[19] + row);
            }
        }

        channel.close();
        stream.flush();
        stream.close();
        }
    }

    /**
     * Holds 33 texts filled once by the static initializer. Every index used in this class (0 to
     * 32) refers to an entry stored there.
     */
    private static final String[] strings;

    static {
        // Builds the array through a state machine: step selects which switch case runs after each
        // pass, and index selects where the result is stored.
        String[] decoded = new String[33];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;

        // Each pass transforms encoded, stores the result at decoded[index], and then either sets
        // up the next pass or stops. The loop ends only through the break after case 31.
        while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;

            for (int position = 0; length > position; ++position) {
                int key;
                // The key repeats every five characters; for example, position 7 gives 7 % 5 = 2
                // and so key 8. XOR with the same key reverses itself.
                switch (position % 5) {
                    case 0:
                        key = 16;
                        break;
                    case 1:
                        key = 24;
                        break;
                    case 2:
                        key = 8;
                        break;
                    case 3:
                        key = 3;
                        break;
                    default:
                        key = 121;
                        break;
                }

                chars[position] = (char) (chars[position] ^ key);
            }

            // intern returns the pooled instance, so equal texts produced here share one String
            // object.
            String value = new String(chars).intern();
            // The first pass has step -1 and goes to default, which fills index 0. Each later case
            // fills the current index and moves to the next, so the order is 0, 1, 2 up to 32.
            switch (current) {
                case 0:
                    target[index] = value;
                    target = decoded;
                    index = 2;
                    encoded = "";
                    step = 1;
                    continue;
                case 1:
                    target[index] = value;
                    target = decoded;
                    index = 3;
                    encoded = "";
                    step = 2;
                    continue;
                case 2:
                    target[index] = value;
                    target = decoded;
                    index = 4;
                    encoded = "";
                    step = 3;
                    continue;
                case 3:
                    target[index] = value;
                    target = decoded;
                    index = 5;
                    encoded = "";
                    step = 4;
                    continue;
                case 4:
                    target[index] = value;
                    target = decoded;
                    index = 6;
                    encoded = "";
                    step = 5;
                    continue;
                case 5:
                    target[index] = value;
                    target = decoded;
                    index = 7;
                    encoded = "";
                    step = 6;
                    continue;
                case 6:
                    target[index] = value;
                    target = decoded;
                    index = 8;
                    encoded = "";
                    step = 7;
                    continue;
                case 7:
                    target[index] = value;
                    target = decoded;
                    index = 9;
                    encoded = "";
                    step = 8;
                    continue;
                case 8:
                    target[index] = value;
                    target = decoded;
                    index = 10;
                    encoded = "";
                    step = 9;
                    continue;
                case 9:
                    target[index] = value;
                    target = decoded;
                    index = 11;
                    encoded = "";
                    step = 10;
                    continue;
                case 10:
                    target[index] = value;
                    target = decoded;
                    index = 12;
                    encoded = "";
                    step = 11;
                    continue;
                case 11:
                    target[index] = value;
                    target = decoded;
                    index = 13;
                    encoded = "";
                    step = 12;
                    continue;
                case 12:
                    target[index] = value;
                    target = decoded;
                    index = 14;
                    encoded = "";
                    step = 13;
                    continue;
                case 13:
                    target[index] = value;
                    target = decoded;
                    index = 15;
                    encoded = "";
                    step = 14;
                    continue;
                case 14:
                    target[index] = value;
                    target = decoded;
                    index = 16;
                    encoded = "";
                    step = 15;
                    continue;
                case 15:
                    target[index] = value;
                    target = decoded;
                    index = 17;
                    encoded = "";
                    step = 16;
                    continue;
                case 16:
                    target[index] = value;
                    target = decoded;
                    index = 18;
                    encoded = "";
                    step = 17;
                    continue;
                case 17:
                    target[index] = value;
                    target = decoded;
                    index = 19;
                    encoded = "";
                    step = 18;
                    continue;
                case 18:
                    target[index] = value;
                    target = decoded;
                    index = 20;
                    encoded = "";
                    step = 19;
                    continue;
                case 19:
                    target[index] = value;
                    target = decoded;
                    index = 21;
                    encoded = "";
                    step = 20;
                    continue;
                case 20:
                    target[index] = value;
                    target = decoded;
                    index = 22;
                    encoded = "";
                    step = 21;
                    continue;
                case 21:
                    target[index] = value;
                    target = decoded;
                    index = 23;
                    encoded = "";
                    step = 22;
                    continue;
                case 22:
                    target[index] = value;
                    target = decoded;
                    index = 24;
                    encoded = "";
                    step = 23;
                    continue;
                case 23:
                    target[index] = value;
                    target = decoded;
                    index = 25;
                    encoded = "";
                    step = 24;
                    continue;
                case 24:
                    target[index] = value;
                    target = decoded;
                    index = 26;
                    encoded = "";
                    step = 25;
                    continue;
                case 25:
                    target[index] = value;
                    target = decoded;
                    index = 27;
                    encoded = "";
                    step = 26;
                    continue;
                case 26:
                    target[index] = value;
                    target = decoded;
                    index = 28;
                    encoded = "";
                    step = 27;
                    continue;
                case 27:
                    target[index] = value;
                    target = decoded;
                    index = 29;
                    encoded = "";
                    step = 28;
                    continue;
                case 28:
                    target[index] = value;
                    target = decoded;
                    index = 30;
                    encoded = "";
                    step = 29;
                    continue;
                case 29:
                    target[index] = value;
                    target = decoded;
                    index = 31;
                    encoded = "";
                    step = 30;
                    continue;
                case 30:
                    target[index] = value;
                    target = decoded;
                    index = 32;
                    encoded = "";
                    step = 31;
                    continue;
                // The last pass fills index 32 and publishes the array to the final field; this is
                // the only place strings is assigned, as a final static field requires.
                case 31:
                    target[index] = value;
                    strings = decoded;
                    break;
                // Runs only on the first pass, because step starts at -1 and is never set to a
                // negative value again.
                default:
                    target[index] = value;
                    target = decoded;
                    index = 1;
                    encoded = "";
                    step = 0;
                    continue;
            }
            break;
        }
    }
}
