/*
 * Builds a panel that edits three SEG-Y header dictionary entries through HeaderFieldEditor rows.
 * The rows sit in a grid with a row label, a byte field and a type combo. loadEntries fetches or
 * creates each entry in the model's Segy_Dictionary under one shared first key and shows it in its
 * row. reset asks each row to apply its entry back. isInputValid returns true, and editor change
 * events only re-run that call.
 */
package com.BrasaLin;

import com.SoldeBex.Seismic.Segy.Segy_Dictionary;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Windows.Shared.GridLayoutWidget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class SegyHeaderWidget extends LinearLayoutWidget implements Refreshable,GenericObjectListener.Listener
{
	/**
	 * The import task whose dictionary supplies the entries. It is set in the constructor and read
	 * again in loadEntries.
	 */
	protected SegyImportTask model;
	protected JLabel statusLabel;
	protected HeaderFieldEditor rowOne;
	protected HeaderFieldEditor rowTwo;
	protected HeaderFieldEditor rowThree;
	
	public SegyHeaderWidget(final SegyImportTask model)
	{
		super(LinearLayoutWidget.Direction.Vertical,3,null);
		// Created before the try block, so it exists even if building the rest of the panel fails.
		// It holds a single space so the label is never empty.
		statusLabel=new JLabel(" ");
		try
		{
			this.model=model;
			final Segy_Dictionary dictionary=this.model.dictionary;
			final JLabel instructionLabel=new JLabel(SegyHeaderWidget.strings[8]);
			instructionLabel.setBorder(BorderFactory.createRaisedBevelBorder());
			this.addComponent(instructionLabel,0);
			this.createGapLabel(30);
			this.rowOne=new HeaderFieldEditor(this);
			rowTwo=new HeaderFieldEditor(this);
			rowThree=new HeaderFieldEditor(this);
			final GridLayoutWidget gridLayoutWidget=this.createGridLayoutWidget(0,0);
			// n is the grid row. Row 0 holds the two column headers in columns 1 and 2. Rows 1 to
			// 3 each hold a label in column 0, then that editor's byte field and type combo.
			int n=0;
			gridLayoutWidget.addComponent(new JLabel(SegyHeaderWidget.strings[6]),n,1,1.0,8.0);
			gridLayoutWidget.addComponent(new JLabel(SegyHeaderWidget.strings[7]),n,2,1.0,8.0);
			++n;
			gridLayoutWidget.addComponent(new JLabel(SegyHeaderWidget.strings[4]),n,0,1.0,1.0);
			gridLayoutWidget.addComponent(this.rowOne.byteField,n,1,1.0,8.0);
			gridLayoutWidget.addComponent(this.rowOne.typeCombo,n,2,1.0,8.0);
			++n;
			gridLayoutWidget.addComponent(new JLabel(SegyHeaderWidget.strings[5]),n,0,1.0,1.0);
			gridLayoutWidget.addComponent(this.rowTwo.byteField,n,1,1.0,8.0);
			gridLayoutWidget.addComponent(this.rowTwo.typeCombo,n,2,1.0,8.0);
			++n;
			gridLayoutWidget.addComponent(new JLabel(SegyHeaderWidget.strings[9]),n,0,1.0,1.0);
			gridLayoutWidget.addComponent(this.rowThree.byteField,n,1,1.0,8.0);
			gridLayoutWidget.addComponent(this.rowThree.typeCombo,n,2,1.0,8.0);
			// The status label and the stretch sit below the grid, and the stretch takes up any
			// extra vertical space.
			this.addComponent(statusLabel,0);
			this.addStretch(10);
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}
	
	@Override
	public void handleGenericObjectListener(final Object sender,final Object args)
	{
		try
		{
			// The result is discarded. The call is kept so that editor changes go through the same
			// check as loadEntries.
			this.isInputValid();
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}
	
	@Override
	public GenericObjectListener getListener()
	{
		// Returns null, so code that calls Refreshable.getListener on this page must handle a null
		// listener.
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
			// Calls applyEntry in row order. If one call throws, the later rows are skipped and
			// the error goes to ExceptionMonitor.
			rowOne.applyEntry();
			rowTwo.applyEntry();
			rowThree.applyEntry();
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}
	
	@Override
	public void onHide()
	{
	}
	
	@Override
	public void loadEntries()
	{
		try
		{
			this.isInputValid();
			final Segy_Dictionary dictionary=this.model.dictionary;
			// getEntry_Create adds missing entries to the dictionary instead of failing. Second
			// keys 2, 3 and 1 go with rows one, two and three, whose grid labels are table entries
			// 4, 5 and 9.
			this.rowOne.showEntry(dictionary.getEntry_Create(SegyHeaderWidget.strings[0],SegyHeaderWidget.strings[2]));
			this.rowTwo.showEntry(dictionary.getEntry_Create(SegyHeaderWidget.strings[0],SegyHeaderWidget.strings[3]));
			this.rowThree.showEntry(dictionary.getEntry_Create(SegyHeaderWidget.strings[0],SegyHeaderWidget.strings[1]));
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}
	
	/**
	 * Holds ten entries: indices 0 to 3 are dictionary keys, and indices 4 to 9 are texts for the
	 * instruction label and the grid labels.
	 */
	private static final String[] strings;
	
	// Decodes the XOR-masked string table
	static
	{
		String[] strArray = new String[10];
        int index = -1;
        String object = "";
        do {
            char[] charArray = object.toCharArray();
            for (int n = 0; n < charArray.length; n++) {
                int n5 = n % 5;
                char c = (char)(n5 != 0 ? (n5 != 1 ? (n5 != 2 ? (n5 != 3 ? 36 : 15) : 17) : 66) : 90);
                charArray[n] ^= (char)c;
            }
            String string2 = new String(charArray).intern();
            switch (index) {
                case -1: {
                    strArray[0] = string2;
                    object = "";
                    index = 0;
                    continue;
                }
                case 0: {
                    strArray[1] = string2;
                    object = "";
                    index = 1;
                    continue;
                }
                case 1: {
                    strArray[2] = string2;
                    object = "";
                    index = 2;
                    continue;
                }
                case 2: {
                    strArray[3] = string2;
                    object = "";
                    index = 3;
                    continue;
                }
                case 3: {
                    strArray[4] = string2;
                    object = "";
                    index = 4;
                    continue;
                }
                case 4: {
                    strArray[5] = string2;
                    object = "";
                    index = 5;
                    continue;
                }
                case 5: {
                    strArray[6] = string2;
                    object = "";
                    index = 6;
                    continue;
                }
                case 6: {
                    strArray[7] = string2;
                    object = "";
                    index = 7;
                    continue;
                }
                case 7: {
                    strArray[8] = string2;
                    object = "";
                    index = 8;
                    continue;
                }
                case 8: {
                    strArray[9] = string2;
                    break;
                }
            }
            break;
        } while (true);
        strings = strArray;
    }
}
