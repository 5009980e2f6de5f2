/*
 * Copies trace header values from an Ensemble into a table, with one table row for each distinct
 * row key, and writes that row's index back into every trace header. The constructor appends the
 * index and key columns, and populate is then called once for each ensemble. Keys come either from
 * a key entry the ensemble already carries or, when useSecondKey is false, from a pair of header
 * values. Those pairs get sequential ids. rowByKey, secondaryIndex and nextId persist across
 * populate calls, so later ensembles reuse the rows and ids created by earlier ones.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Column_Abstract;
import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleHeaderDictionary;
import com.SoldeBex.Map.HashKey_Integer;
import com.SoldeBex.Map.HashMap_Integer;
import com.SoldeBex.Map.HashMap_Integers;
import com.SoldeBex.Shared.ExceptionMonitor;

public class EnsembleTableLoader {

    public Table_Abstract table;
    public int rowCount;
    public int keyColumn;
    public int indexColumn;
    /**
     * Maps a row key to the table row created for it.
     */
    protected HashMap_Integers<Integer> rowByKey;
    protected HashKey_Integer reusableKey;
    protected HashMap_Integer lookupMap;
    protected boolean useSecondKey;
    /**
     * Maps a pair of header values to the key generated for that pair.
     */
    protected HashMap_Integers<Integer> secondaryIndex;
    /**
     * Next key to hand out for an unseen pair; it starts at 1.
     */
    protected int nextId;
    /**
     * Parallel per-column arrays: target column, source header entry and type. They start with
     * room for 60 columns and are enlarged by populate.
     */
    protected int[] columnTargets;
    protected int[] sourceIndices;
    protected DataType[] columnTypes;
    /**
     * When true, a row is matched or created for every trace, whatever its existing-index header
     * value.
     */
    public boolean useExistingRows;

    private static final String[] lookupKeys = new String[8];

    static {
        String[] encoded = {"", "", "", "", "", "", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            lookupKeys[n] = decode(encoded[n]);
        }
    }

    // XOR-decodes a stored string constant
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Exceptions are passed to ExceptionMonitor and not rethrown. If column_append throws,
     * indexColumn or keyColumn keeps its default of 0.
     */
    public EnsembleTableLoader(Table_Abstract table, boolean useSecondKey)
    {
        try
        {
            // This counter starts at 1000 and grows by one for each row that populate creates, so
            // it is not the table's row count.
            rowCount = 1000;
            rowByKey = new HashMap_Integers<Integer>();
            reusableKey = new HashKey_Integer(1);
            lookupMap = new HashMap_Integer();
            secondaryIndex = new HashMap_Integers<Integer>();
            nextId = 1;
            columnTargets = new int[60];
            sourceIndices = new int[60];
            columnTypes = new DataType[60];
            useExistingRows = false;
            this.useSecondKey = useSecondKey;
            this.table = table;
            indexColumn = table.column_append(lookupKeys[6], DataType.Int);
            keyColumn = table.column_append(lookupKeys[7], DataType.Int);
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    public void populate(Ensemble ensemble)
    {
        try {

            EnsembleHeaderDictionary dic = ensemble.dictionary();
            int keyEntryIndex = EnsembleHeaderDictionary.InvalidIndex;
            int tableEntryIndex = EnsembleHeaderDictionary.InvalidIndex;

            // In second-key mode the ensemble must already carry the key entry; if it does not,
            // populate returns without touching the table or the headers.
            if (useSecondKey){
                if (!dic.containsEntry(lookupKeys[7], lookupKeys[7])){
                    return;
                }
            }
            else{
                // Otherwise these two entries supply the value pair that is turned into a row key.
                keyEntryIndex = dic.getEntryIndex(lookupKeys[7], lookupKeys[2]);
                tableEntryIndex = dic.getEntryIndex(lookupKeys[7], lookupKeys[5]);
            }

            dic.getEntryIndex(lookupKeys[4], lookupKeys[3]);
            dic.getEntryIndex(lookupKeys[4], lookupKeys[0]);

            int existingIndexDicIndex = EnsembleHeaderDictionary.InvalidIndex;
            // This entry is optional. When it is absent, existingIndex stays 1 for every trace, so
            // each trace is matched to a row or gets a new one.
            if (ensemble.dictionary().containsEntry(lookupKeys[4], lookupKeys[1])){
                existingIndexDicIndex = ensemble.dictionary().getEntryIndex(lookupKeys[4], lookupKeys[1]);
            }


            // Output entries
            int newKeyDicIndex = dic.addEntry(lookupKeys[7], lookupKeys[7], DataType.Int);

            int tableIndexDicIndex = dic.addEntry(lookupKeys[7], lookupKeys[6], DataType.Int);
            int traceTableIndexDicIndex = dic.addEntry(lookupKeys[4], lookupKeys[6], DataType.Int);

            // Set up target columns
            int targetColumnCount = 0;
            // The arrays are replaced by larger ones sized dic.size() + 10. Their old contents can
            // be dropped because the loop below refills them from index 0.
            if (columnTargets.length < dic.size()) {
                columnTargets = new int[dic.size() + 10];
                sourceIndices = new int[dic.size() + 10];
                columnTypes = new DataType[dic.size() + 10];
            }
            // Every entry whose table name matches, ignoring case, gets a column appended to the
            // table. This includes the two output entries just added under that table name.
            for (int x = 0; x < dic.size(); x++) {
                EnsembleHeaderDictionary.Entry entry = dic.getEntry(x);
                if (entry.Table.equalsIgnoreCase(lookupKeys[7])) {
                    sourceIndices[targetColumnCount] = entry.Index;
                    columnTypes[targetColumnCount] = entry.PreferredType;
                    columnTargets[targetColumnCount] = table.column_append(entry.Column, entry.PreferredType);
                    targetColumnCount++;
                }
            }

            for (int i = 0; i < ensemble.traceCount(); i++) {
                Column_Abstract header = ensemble.trace(i).header();

                // Row key
                int rowKey = -9999;
                if (useSecondKey) {
                    rowKey = header.getInt(newKeyDicIndex);
                }
                else {
                    int first = header.getInt(keyEntryIndex);
                    int second = header.getInt(tableEntryIndex);

                    // Example: the first pair (5, 2) gets key 1, a new pair (5, 3) gets key 2, and
                    // a later (5, 2) reuses key 1.
                    if (secondaryIndex.containsKey(first, second)) {
                        rowKey = secondaryIndex.get(first, second);
                    }
                    else {
                        rowKey = nextId;
                        secondaryIndex.put(new Integer(rowKey), first, second);
                        nextId += 1;
                    }

                    header.putInt(newKeyDicIndex, rowKey);
                }

                int existingIndex = 1;
                if (existingIndexDicIndex >= 0) {
                    existingIndex = header.getInt(existingIndexDicIndex);
                }

                int index = -9999;
                if (useExistingRows || existingIndex == 1)
                {
                    // For a known key, the stored row is looked up and its indexColumn value is
                    // read, so every trace with that key gets the same index.
                    if (rowByKey.containsKey(rowKey)) {
                        index = rowByKey.get(rowKey);
                        index = table.getInt(index, indexColumn);
                        header.putInt(traceTableIndexDicIndex, index);
                    }
                    else {
                        // A new row's index value is its row key.
                        index = rowKey;

                        // Create new row
                        int row = table.row_increment();
                        for (int t = 0; t < targetColumnCount; t++) {
                            // Int and Short values are copied as integers, and every other type is
                            // copied as a double.
                            if (columnTypes[t] == DataType.Int || columnTypes[t] == DataType.Short) {
                                table.putInt(row, columnTargets[t], header.getInt(sourceIndices[t]));
                            }
                            else {
                                table.putDouble(row, columnTargets[t], header.getDouble(sourceIndices[t]));
                            }
                        }

                        table.putInt(row, indexColumn, index);
                        table.putInt(row, keyColumn, rowKey);

                        // The row number is stored under rowKey, so later traces with the same key
                        // find this row.
                        rowByKey.put(new Integer(row), rowKey);
                        rowCount += 1;
                    }
                }

                // If no row was matched or created, index is still -9999 and both header entries
                // get that value.
                header.putInt(traceTableIndexDicIndex, index);
                header.putInt(tableIndexDicIndex, index);
            }
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

}
