/*
 * Matches rows of a right table to rows of a left table on a composite key of flag, start and end
 * values, and does all of this in the constructor. The left table is scanned first to build
 * KeyIndex, which maps each distinct key to its first row; any later left row with the same key is
 * written to ResultTable along with the first row's name and ID. The right table is then scanned,
 * its rows grouped into RowGroup entries by an ID column, and each row whose key is in KeyIndex is
 * attached to its group. Column names and error texts come from the strings table by index, and
 * callers read the outcome through isValid, getError, getResultTable and getGroups.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Map.HashMap_Integers;
import com.SoldeBex.Shared.ExceptionMonitor;

public class TableMerger
{
    /**
     * Set true only when the constructor reaches its end with no early return and no exception.
     */
    protected boolean Valid=false;
    /**
     * Holds a message from strings when a required column is missing; it stays empty if an
     * exception ends construction.
     */
    protected String Error="";

    protected Table_Abstract LeftTable,RightTable,ResultTable;

    /**
     * -9999 marks a column as absent; both scans test for >= 0 before reading one.
     */
    protected int LeftFlagColumn=-9999;
    protected int LeftStartColumn=-9999,LeftEndColumn=-9999;

    protected int RightFlagColumn=-9999;
    protected int RightStartColumn=-9999,RightEndColumn=-9999;

    /**
     * Maps a (flag, start, end) triple to the first left-table row index that holds it.
     */
    protected HashMap_Integers<Integer> KeyIndex=new HashMap_Integers<>();
    /**
     * One RowGroup per distinct value of the right table's ID column, keyed by that value.
     */
    protected HashMap_Integers<RowGroup> Groups=new HashMap_Integers<>();

    /**
     * Gives the text for the integer name codes stored in the left table.
     */
    protected HashMap_Integers<String> Names;


    /**
     * Filled once by the static initializer; the constructor reads column names, the result
     * table's name and error messages from it by fixed index.
     */
    private static final String[] strings;
    /**
     * Each pass XORs the current input string with a mask that repeats every five characters,
     * interns the result and stores it at index; caseNumber steps from -1 through 16, so slots 0
     * to 17 are filled in order before strings is assigned.
     */
    static
    {
        String obfuscated="";
        int caseNumber;
        int maskIndex;
        String deobfuscated;
        String[] obfuscatedStrings={"","","","","","","","","","","","","","","","","",""};
        String[] target=obfuscatedStrings;

        caseNumber=-1;

        int index=0;
        decode:
        while(true)
        {
            deobfuscated = obfuscated;
            char[] chars = deobfuscated.toCharArray();
            int length = chars.length;
            maskIndex = 0;

            // The mask depends on position mod 5, so the sixth character uses the same mask as the
            // first.
            for(; length > maskIndex; maskIndex++)
            {
                char mask;
                switch(maskIndex % 5)
                {
                    case 0:
                        mask = 8;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 102;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                chars[maskIndex] = (char) (chars[maskIndex] ^ mask);
            }

            String value = new String(chars).intern();

            switch(caseNumber)
            {
                case 0:
                    target[index]=value;
                    target=obfuscatedStrings;
                    index=2;
                    obfuscated="";
                    caseNumber=1;
                    break;
                case 1:
                    target[index]=value;
                    target=obfuscatedStrings;
                    index=3;
                    obfuscated="";
                    caseNumber=2;
                    break;
                case 2:
                    target[index]=value;
                    target=obfuscatedStrings;
                    index=4;
                    obfuscated="";
                    caseNumber=3;
                    break;
                case 3:
                    target[index]=value;
                    target=obfuscatedStrings;
                    index=5;
                    obfuscated="";
                    caseNumber=4;
                    break;
                case 4:
                    target[index]=value;
                    target=obfuscatedStrings;
                    index=6;
                    obfuscated="";
                    caseNumber=5;
                    break;
                case 5:
                    target[index]=value;
                    target=obfuscatedStrings;
                    index=7;
                    obfuscated="";
                    caseNumber=6;
                    break;
                case 6:
                    target[index]=value;
                    target=obfuscatedStrings;
                    index=8;
                    obfuscated="";
                    caseNumber=7;
                    break;
                case 7:
                    target[index]=value;
                    target=obfuscatedStrings;
                    index=9;
                    obfuscated="";
                    caseNumber=8;
                    break;
                case 8:
                    target[index]=value;
                    target=obfuscatedStrings;
                    index=10;
                    obfuscated="";
                    caseNumber=9;
                    break;
                case 9:
                    target[index]=value;
                    target=obfuscatedStrings;
                    index=11;
                    obfuscated="";
                    caseNumber=10;
                    break;
                case 10:
                    target[index]=value;
                    target=obfuscatedStrings;
                    index=12;
                    obfuscated="";
                    caseNumber=11;
                    break;
                case 11:
                    target[index]=value;
                    target=obfuscatedStrings;
                    index=13;
                    obfuscated="";
                    caseNumber=12;
                    break;
                case 12:
                    target[index]=value;
                    target=obfuscatedStrings;
                    index=14;
                    obfuscated="";
                    caseNumber=13;
                    break;
                case 13:
                    target[index]=value;
                    target=obfuscatedStrings;
                    index=15;
                    obfuscated="";
                    caseNumber=14;
                    break;
                case 14:
                    target[index]=value;
                    target=obfuscatedStrings;
                    index=16;
                    obfuscated="";
                    caseNumber=15;
                    break;
                case 15:
                    target[index]=value;
                    target=obfuscatedStrings;
                    index=17;
                    obfuscated="";
                    caseNumber=16;
                    break;
                case 16:
                    target[index]=value;
                    // Only this last case publishes the array and leaves the loop, which is also
                    // the single place the final field is assigned.
                    strings = obfuscatedStrings;
                    break decode;
                default:
                    target[index]=value;
                    target=obfuscatedStrings;
                    index=1;
                    obfuscated="";
                    caseNumber=0;
                    break;
            }
        }
    }

    public boolean isValid()
    {
        return Valid;
    }

    public String getError()
    {
        return Error;
    }

    public Table_Abstract getResultTable()
    {
        return ResultTable;
    }

    /**
     * Returns the field itself, so changes the caller makes to the map are seen by this object.
     */
    public HashMap_Integers<RowGroup> getGroups()
    {
        return Groups;
    }

    /**
     * On a missing required column it records Error and returns early with Valid false; any
     * exception goes to ExceptionMonitor, also leaving Valid false.
     */
    public TableMerger(Table_Abstract leftTable , Table_Abstract rightTable, HashMap_Integers<String> names)
    {
        Valid = false;
        Error = "";

        LeftFlagColumn = -9999;
        LeftStartColumn = -9999;
        LeftEndColumn = -9999;
        RightFlagColumn = -9999;
        RightStartColumn = -9999;
        RightEndColumn = -9999;

        KeyIndex = new HashMap_Integers<>();
        Groups = new HashMap_Integers<>();
        try
        {
            int ResultFlgColIndex;
            int ResultStartColIndex;
            int ResultEndColIndex;
            int ResultLeftStrNameColIndex;
            int ResultLeftIdxColIndex;
            int ResultRightStrNameColIndex;
            int ResultRightIdxColIndex;
            Names = names;

            LeftTable = leftTable;
            RightTable = rightTable;

            // ResultTable is created before any column check, so even an invalid merger returns a
            // named table with all seven columns.
            ResultTable = new Table_Memory();
            ResultTable.setName(strings[3]);

            // The indexes returned by column_append are kept so result rows can be written by
            // position below.
            ResultFlgColIndex = ResultTable.column_append(strings[16], DataType.Int);
            ResultStartColIndex = ResultTable.column_append(strings[17], DataType.Int);
            ResultEndColIndex = ResultTable.column_append(strings[12], DataType.Int);
            ResultLeftStrNameColIndex = ResultTable.column_append(strings[8], DataType.Text);
            ResultLeftIdxColIndex = ResultTable.column_append(strings[5], DataType.Int);
            ResultRightStrNameColIndex = ResultTable.column_append(strings[6], DataType.Text);
            ResultRightIdxColIndex = ResultTable.column_append(strings[10], DataType.Int);

            // A start column is required on both sides, and the two tables look it up under
            // different entries of strings.
            if (!(LeftTable.column_exists(strings[17])))
            {
                Error = strings[4];

                return;
            }

            if (!(RightTable.column_exists(strings[1])))
            {
                Error = strings[0];

                return;
            }

            LeftStartColumn = LeftTable.column_indexOfColumn(strings[17]);
            RightStartColumn = RightTable.column_indexOfColumn(strings[1]);
            LeftEndColumn = -9999;
            RightEndColumn = -9999;

            // The end column is optional, but if the left table has one the right table must too;
            // without it e stays 0 in both scans, so keys reduce to flag and start.
            if (LeftTable.column_exists(strings[12]))
            {
                if (!(RightTable.column_exists(strings[2])))
                {
                    Error = strings[15];

                    return;
                }

                LeftEndColumn = LeftTable.column_indexOfColumn(strings[12]);
                RightEndColumn = RightTable.column_indexOfColumn(strings[2]);
            }

            LeftFlagColumn = -9999;
            RightFlagColumn = -9999;

            // The flag column follows the same rule as the end column: if the left table has one
            // the right must also, and otherwise flg stays 0 on both sides.
            if (!(LeftTable.column_exists(strings[16])))
            {
                //Not having a flag column is okay.
            }
            else
            {
                if (!(RightTable.column_exists(strings[14])))
                {
                    Error = strings[9];

                    return;
                }

                LeftFlagColumn = LeftTable.column_indexOfColumn(strings[16]);
                RightFlagColumn = RightTable.column_indexOfColumn(strings[14]);
            }

            int LeftIDColIndex = LeftTable.column_indexOfColumn(strings[13]);
            int LeftStrNameColIndex = LeftTable.column_indexOfColumn(strings[7]);

            //  Build the key index table for the left table.
            //  Rows repeating an earlier key are recorded in the result table.
            for (int r = 0; r < LeftTable.row_count(); r++)
            {
                // Absent flag and end columns contribute 0, matching the defaults in the
                // right-table scan, so keys from the two tables stay comparable.
                int flg = 0;
                int st = LeftTable.getInt(r, LeftStartColumn);
                int e = 0;

                if (LeftEndColumn >= 0)
                {
                    e = LeftTable.getInt(r, LeftEndColumn);
                }

                if (LeftFlagColumn >= 0)
                {
                    flg = LeftTable.getInt(r, LeftFlagColumn);
                }

                // A repeated key keeps the first row in KeyIndex; e.g. rows 2 and 7 sharing key
                // (0,100,200) leave KeyIndex pointing at 2 and add one result row that pairs row
                // 7's name and ID with row 2's.
                if (KeyIndex.containsKey(flg, st, e))
                {
                    int key = KeyIndex.get(flg, st, e);
                    // key is a left-table row index, so the first occurrence's name code and ID
                    // are read from that row.
                    int FirstStrNameKey = LeftTable.getInt(key, LeftStrNameColIndex);
                    int FirstID = LeftTable.getInt(key, LeftIDColIndex);
                    String FirstStrName = Names.get(FirstStrNameKey);

                    int LeftStrNameKey = LeftTable.getInt(r, LeftStrNameColIndex);
                    int LeftID = LeftTable.getInt(r, LeftIDColIndex);
                    String LeftStrName = Names.get(LeftStrNameKey);

                    // The returned index addresses the row that the following put calls fill.
                    int RowIdx = ResultTable.row_increment();

                    ResultTable.putInt(RowIdx, ResultFlgColIndex, flg);
                    ResultTable.putInt(RowIdx, ResultStartColIndex, st);
                    ResultTable.putInt(RowIdx, ResultEndColIndex, e);
                    ResultTable.putString(RowIdx, ResultLeftStrNameColIndex, LeftStrName);
                    ResultTable.putInt(RowIdx, ResultLeftIdxColIndex, LeftID);
                    // The right-side result columns hold the first left occurrence, not a row of
                    // the right table.
                    ResultTable.putString(RowIdx, ResultRightStrNameColIndex, FirstStrName);
                    ResultTable.putInt(RowIdx, ResultRightIdxColIndex, FirstID);
                }
                else
                {
                    // The stored value comes first, followed by the three key parts.
                    KeyIndex.put(r, flg, st, e);
                }
            }

            // Count of right rows without a matching left range.
            int unmatchedRows = 0;
            int RightWqIDColIndex = RightTable.column_indexOfColumn(strings[11]);

            for (int r = 0; r < RightTable.row_count(); r++)
            {
                RowGroup g;
                int wqid = RightTable.getInt(r, RightWqIDColIndex);

                // A group is created for every right-table ID, even one whose rows never match, so
                // getGroups can hold groups with no matched rows.
                if (!Groups.containsKey(wqid))
                {
                    g = new RowGroup(wqid);
                    Groups.put(g, wqid);
                }

                int st = RightTable.getInt(r, RightStartColumn);
                int e = 0;
                int flg = 0;

                if (RightEndColumn >= 0)
                {
                    e = RightTable.getInt(r, RightEndColumn);
                }

                if (RightFlagColumn >= 0)
                {
                    flg = RightTable.getInt(r, RightFlagColumn);
                }

                if (KeyIndex.containsKey(flg, st, e))
                {
                    // Fetched again from Groups because g is assigned above only when the group is
                    // new.
                    g = Groups.get(wqid);
                    // rows collects right-table row indexes, and keyRow is overwritten on each
                    // match, so it ends as the left row for the group's last matching right row.
                    g.rows.add(r);
                    //  Index into table where this range is located.
                    g.keyRow = KeyIndex.get(flg, st, e);
                }
                else
                {
                    unmatchedRows++;
                }
            }

            // Reached only when both scans finish without an exception.
            Valid = true;
        }
        catch (Exception ex)
        {
            // An exception leaves Valid false, Error unchanged, and KeyIndex, Groups and
            // ResultTable holding whatever the scans had added so far.
            ExceptionMonitor.add(ex);
        }
    }
}
