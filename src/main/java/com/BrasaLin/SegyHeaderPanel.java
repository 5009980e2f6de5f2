/*
 * Builds a vertical form of editors for SEG-Y header entries and binds them to entries in the
 * import task's dictionary, all under one entry name. The constructor lays out three grids: one
 * holds topGroup, one holds groupOne and groupTwo, and one holds the three FieldRows, which carry
 * two extra columns. loadEntries attaches each editor to its dictionary entry and creates any
 * entry that is missing, and reset calls apply on every editor and row. Each string in
 * lookupStrings serves both as an on-screen label and as the dictionary key for the same editor,
 * so the two stay linked by index.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Seismic.Segy.Segy_Dictionary;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Tools.Tools_FontChanger;
import com.SoldeBex.Windows.Shared.GridLayoutWidget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class SegyHeaderPanel extends LinearLayoutWidget implements Refreshable, GenericObjectListener.Listener
{
    protected String entryName;
    protected SegyImportTask model;
    protected SegyEntryEditor groupOne = new SegyEntryEditor(this);
    protected SegyEntryEditor groupTwo = new SegyEntryEditor(this);
    protected SegyEntryEditor topGroup = new SegyEntryEditor(this);
    /**
     * These initializers read lookupStrings, which the static block fills during class
     * initialization, before any instance exists, even though the block appears further down.
     */
    protected FieldRow primaryField = new FieldRow(this, lookupStrings[7]);
    protected FieldRow secondaryField = new FieldRow(this, lookupStrings[2]);
    protected FieldRow tertiaryField = new FieldRow(this, lookupStrings[13]);
    /**
     * Filled in the constructor; its order (secondary, primary, tertiary) sets the row order in
     * the third grid and the apply order in reset.
     */
    protected ArrayList<FieldRow> fieldRows = new ArrayList<>();
    protected JLabel statusLabel = new JLabel(" ");

    public SegyHeaderPanel(String entryName, SegyImportTask model)
    {
        super(LinearLayoutWidget.Direction.Vertical, 3, null);
        try
        {
            this.model = model;
            this.entryName = entryName;
            Segy_Dictionary dictionary = this.model.dictionary;
            {
                JLabel instructionLabel = new JLabel(lookupStrings[4]);
                instructionLabel.setBorder(BorderFactory.createRaisedBevelBorder());
                addComponent(instructionLabel, 0);
            }
            {
                // Row 0 holds column headings in columns 1 to 4; row 1 puts the editor's four
                // controls under those headings, with its name in column 0.
                GridLayoutWidget fieldWidget = createGridLayoutWidget(0, lookupStrings[11], 0);
                int rowIndex = 0;
                fieldWidget.addComponent(new JLabel(lookupStrings[3]), rowIndex, 1, 1.0, 8.0);
                fieldWidget.addComponent(new JLabel(lookupStrings[14]), rowIndex, 2, 1.0, 8.0);
                fieldWidget.addComponent(new JLabel(lookupStrings[5]), rowIndex, 3, 1.0, 8.0);
                fieldWidget.addComponent(new JLabel(lookupStrings[6]), rowIndex, 4, 1.0, 8.0);
                rowIndex++;
                fieldWidget.addComponent(new JLabel(lookupStrings[11]), rowIndex, 0, 1.0, 1.0);
                fieldWidget.addComponent(topGroup.firstByteField, rowIndex, 1, 1.0, 8.0);
                fieldWidget.addComponent(topGroup.headerTypeCombo, rowIndex, 2, 1.0, 8.0);
                fieldWidget.addComponent(topGroup.modificationCombo, rowIndex, 3, 1.0, 8.0);
                fieldWidget.addComponent(topGroup.factorField, rowIndex, 4, 1.0, 8.0);
            }
            {
                // Same heading row as the first grid, followed by one row for groupOne and one for
                // groupTwo.
                GridLayoutWidget fieldWidget = createGridLayoutWidget(0, lookupStrings[10], 0);
                int rowIndex = 0;
                fieldWidget.addComponent(new JLabel(lookupStrings[3]), rowIndex, 1, 1.0, 8.0);
                fieldWidget.addComponent(new JLabel(lookupStrings[14]), rowIndex, 2, 1.0, 8.0);
                fieldWidget.addComponent(new JLabel(lookupStrings[5]), rowIndex, 3, 1.0, 8.0);
                fieldWidget.addComponent(new JLabel(lookupStrings[6]), rowIndex, 4, 1.0, 8.0);
                rowIndex++;
                fieldWidget.addComponent(new JLabel(lookupStrings[15]), rowIndex, 0, 1.0, 1.0);
                fieldWidget.addComponent(groupOne.firstByteField, rowIndex, 1, 1.0, 8.0);
                fieldWidget.addComponent(groupOne.headerTypeCombo, rowIndex, 2, 1.0, 8.0);
                fieldWidget.addComponent(groupOne.modificationCombo, rowIndex, 3, 1.0, 8.0);
                fieldWidget.addComponent(groupOne.factorField, rowIndex, 4, 1.0, 8.0);
                rowIndex++;
                fieldWidget.addComponent(new JLabel(lookupStrings[8]), rowIndex, 0, 1.0, 1.0);
                fieldWidget.addComponent(groupTwo.firstByteField, rowIndex, 1, 1.0, 8.0);
                fieldWidget.addComponent(groupTwo.headerTypeCombo, rowIndex, 2, 1.0, 8.0);
                fieldWidget.addComponent(groupTwo.modificationCombo, rowIndex, 3, 1.0, 8.0);
                fieldWidget.addComponent(groupTwo.factorField, rowIndex, 4, 1.0, 8.0);
            }
            fieldRows.add(this.secondaryField);
            fieldRows.add(this.primaryField);
            fieldRows.add(this.tertiaryField);
            this.createGapLabel(30);
            {
                JLabel instructionLabel = new JLabel(lookupStrings[9]);
                instructionLabel.setBorder(BorderFactory.createRaisedBevelBorder());
                this.addComponent(instructionLabel, 0);
            }
            // The third grid repeats the four headings and adds two more, for columns 5 and 6,
            // which only FieldRow fills (fifthColumn and sixthColumn).
            GridLayoutWidget gridWidget = this.createGridLayoutWidget(0, lookupStrings[12], 0);
            int cursor = 0;
            gridWidget.addComponent(new JLabel(lookupStrings[3]), cursor, 1, 1.0, 8.0);
            gridWidget.addComponent(new JLabel(lookupStrings[14]), cursor, 2, 1.0, 8.0);
            gridWidget.addComponent(new JLabel(lookupStrings[5]), cursor, 3, 1.0, 8.0);
            gridWidget.addComponent(new JLabel(lookupStrings[6]), cursor, 4, 1.0, 8.0);
            gridWidget.addComponent(new JLabel(lookupStrings[1]), cursor, 5, 1.0, 8.0);
            gridWidget.addComponent(new JLabel(lookupStrings[0]), cursor, 6, 1.0, 8.0);
            cursor++;
            // Rows start at 1, below the headings; each row's label is its own title, which the
            // field initializers took from the same lookup index that loadEntries uses as that
            // row's dictionary key.
            for (FieldRow row : fieldRows)
            {
                gridWidget.addComponent(new JLabel(row.title), cursor, 0, 1.0, 8.0);
                gridWidget.addComponent(row.firstByteField, cursor, 1, 1.0, 8.0);
                gridWidget.addComponent(row.headerTypeCombo, cursor, 2, 1.0, 8.0);
                gridWidget.addComponent(row.modificationCombo, cursor, 3, 1.0, 8.0);
                gridWidget.addComponent(row.factorField, cursor, 4, 1.0, 8.0);
                gridWidget.addComponent(row.fifthColumn, cursor, 5, 1.0, 8.0);
                gridWidget.addComponent(row.sixthColumn, cursor, 6, 1.0, 8.0);
                cursor++;
            }
            this.addComponent(this.statusLabel, 0);
            this.addStretch(10);
            // Runs after every component has been added, so everything it reaches in the tree
            // already exists.
            Tools_FontChanger.changeSizeOfFont(this, -2, null, true);
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    public void handleGenericObjectListener(Object sender, Object options)
    {
        try
        {
            isInputValid();
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    @Override
    public void onHide()
    {
    }

    @Override
    public GenericObjectListener getListener()
    {
        return null;
    }

    @Override
    public boolean isInputValid()
    {
        return true;
    }

    @Override
    public void reset()
    {
        try
        {
            // Applies in a fixed order: the three groups first, then the rows in fieldRows order.
            this.topGroup.apply();
            this.groupOne.apply();
            this.groupTwo.apply();
            for (FieldRow fieldRow : fieldRows)
            {
                fieldRow.apply();
            }
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    @Override
    public void loadEntries()
    {
        try
        {
            this.isInputValid();
            Segy_Dictionary dictionary = this.model.dictionary;
            // getEntry_Create is used for every entry except the tertiary one, whose missing case
            // is handled separately below.
            this.secondaryField.setEntry(dictionary.getEntry_Create(this.entryName, lookupStrings[2]));
            this.primaryField.setEntry(dictionary.getEntry_Create(this.entryName, lookupStrings[7]));
            if (dictionary.hasEntry(this.entryName, lookupStrings[13]))
            {
                this.tertiaryField.setEntry(dictionary.getEntry(this.entryName, lookupStrings[13]));
            }
            else
            {
                // A missing tertiary entry is added as an Int entry marked Valid = false, with
                // DefaultValue 1.0, so the row is still bound to an entry while that entry is
                // flagged as not valid.
                Segy_Dictionary.Entry newEntry = dictionary.addEntry(this.entryName, lookupStrings[13], DataType.Int, DataType.Int, 1, Segy_Dictionary.Modification.None, 1);
                newEntry.Valid = false;
                newEntry.DefaultValue = 1.0;
                this.tertiaryField.setEntry(newEntry);
            }
            // The groups are bound after the rows, each by its own lookup key; the same keys name
            // their grid rows in the constructor.
            this.topGroup.setEntry(dictionary.getEntry_Create(this.entryName, lookupStrings[11]));
            this.groupOne.setEntry(dictionary.getEntry_Create(this.entryName, lookupStrings[15]));
            this.groupTwo.setEntry(dictionary.getEntry_Create(this.entryName, lookupStrings[8]));
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Filled once by the static block below; the same indices serve as labels and as dictionary
     * keys throughout the class.
     */
    private static final String[] lookupStrings;

    // XOR-decodes the string table with a five-byte repeating key.
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // Results go into a new array, and toCharArray returns a copy, so the encoded literals
        // themselves are never modified.
        String[] values = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int key;
                switch (pos % 5)
                {
                    case 0:
                        key = 44;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 68;
                        break;
                    case 3:
                        key = 115;
                        break;
                    default:
                        key = 117;
                        break;
                }
                // XOR with the same key is its own inverse, so applying this step twice restores
                // the input characters.
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // intern() makes equal decoded strings share one instance across every use in the
            // class, including the dictionary keys.
            values[index] = new String(chars).intern();
        }
        lookupStrings = values;
    }
}
