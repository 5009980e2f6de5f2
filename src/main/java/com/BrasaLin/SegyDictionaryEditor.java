/*
 * A Swing panel that shows and edits the entries of one named section (dictName) of the dictionary
 * held by an import task. It lays out a fixed grid of 15 DictionaryRow widgets. The top rows are
 * fixed names chosen from the section name and cannot be removed. Below them come the section's
 * other columns, except those listed in columnNames. The add button and every row's remove button
 * go through actionPerformed, which changes the dictionary, clears every row and calls loadEntries
 * to rebuild the grid from the dictionary.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Seismic.Segy.Segy_Dictionary;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Tools.Tools_FontChanger;
import com.SoldeBex.Windows.Shared.GridLayoutWidget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;

public class SegyDictionaryEditor extends LinearLayoutWidget implements Refreshable, GenericObjectListener.Listener, ActionListener {

	protected SegyImportTask task;
	protected String dictName;
	/**
	 * Names that never get a row of their own and that the add button refuses, compared
	 * case-insensitively.
	 */
	protected ArrayList<String> columnNames = new ArrayList<>();

	protected JButton addButton;
	protected ArrayList<DictionaryRow> rows = new ArrayList<>();
	/**
	 * Fixed names in the order added; the name at index i always occupies rows.get(i), so they sit
	 * at the top of the grid.
	 */
	protected ArrayList<String> addedNames = new ArrayList<>();

	/**
	 * Label and name table filled by the static block below; indexes 0 to 19 are used.
	 */
	private static final String[] strings;

	public SegyDictionaryEditor(String dictName, SegyImportTask task)
	{

		super(LinearLayoutWidget.Direction.Vertical, 3, null);

		try
		{

			this.task = task;
			this.dictName = dictName;

			LinearLayoutWidget buttonRow = this.createHorizontal(0, null, 0);
			{
				addButton = buttonRow.createButton(strings[14], this, 0);
				buttonRow.addStretch(10);
			}

			this.createGapLabel(20);

			{
				columnNames.add(strings[11]);
				columnNames.add(strings[2]);
				columnNames.add(strings[13]);
				columnNames.add(strings[9]);
				columnNames.add(strings[15]);
				columnNames.add(strings[19]);
			}

			GridLayoutWidget gridWidget = this.createGridLayoutWidget(0, 0);
			{
				int r = 0;
				// Row 0 is the header; the 15 data rows use grid rows 1 to 15, with eight columns
				// matching the eight components each DictionaryRow exposes.
				gridWidget.addComponent(new JLabel(" "),						r, 0, 1.0, 8.0);
				gridWidget.addComponent(new JLabel(strings[1]),		  			r, 1, 1.0, 8.0);
				gridWidget.addComponent(new JLabel(strings[12]), 				r, 2, 1.0, 8.0);
				gridWidget.addComponent(new JLabel(strings[16]),  					r, 3, 1.0, 8.0);
				gridWidget.addComponent(new JLabel(strings[17]),  			r, 4, 1.0, 8.0);
				gridWidget.addComponent(new JLabel(strings[8]),  					r, 5, 1.0, 8.0);
				gridWidget.addComponent(new JLabel(strings[5]),  					r, 6, 1.0, 8.0);
				gridWidget.addComponent(new JLabel(strings[3]),  					r, 7, 1.0, 8.0);

				// Capacity is fixed at 15 rows; loadEntries stops once they are all used, so
				// further columns are not shown.
				for (int i = 0; i < 15; i++)
				{

					DictionaryRow row = new DictionaryRow(this);
					rows.add(row);

					r++;
					// All remove buttons share this listener; actionPerformed finds the row by
					// comparing the event source with each button.
					row.removeButton.addActionListener(this);
					gridWidget.addComponent(row.removeButton,			r, 0, 1.0, 8.0);
					gridWidget.addComponent(row.nameLabel,				r, 1, 1.0, 8.0);
					gridWidget.addComponent(row.firstByteField,							r, 2, 1.0, 8.0);
					gridWidget.addComponent(row.headerTypeCombo,  							r, 3, 1.0, 8.0);
					gridWidget.addComponent(row.modificationCombo,  							r, 4, 1.0, 8.0);
					gridWidget.addComponent(row.factorField,  					r, 5, 1.0, 8.0);
					gridWidget.addComponent(row.fifthColumn,  	r, 6, 1.0, 8.0);
					gridWidget.addComponent(row.sixthColumn,  	r, 7, 1.0, 8.0);

				}
			}
			this.addStretch(10);
			// Runs after every component is added so the smaller font reaches the whole grid.
			Tools_FontChanger.changeSizeOfFont(this, -2, null, true);

			// The fixed rows depend on the section name, compared case-insensitively; a name
			// matching neither test gets no fixed rows.
			if (dictName.equalsIgnoreCase(strings[10]))
			{
				addRow(strings[18]);
				addRow(strings[4]);
			}
			if (dictName.equalsIgnoreCase(strings[7]))
			{
				addRow(strings[6]);
			}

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

	protected void addRow(String name)
	{

		try
		{
			// addedNames.size() is the next free row before the name is appended, so the first
			// call uses row 0 and the second row 1; a sixteenth call makes rows.get throw, which
			// is caught and reported.
			DictionaryRow row = rows.get(addedNames.size());
			row.removeButton.setEnabled(false);
			row.nameLabel.setText(name);
			addedNames.add(name);
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}

	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{

			Segy_Dictionary dictionary = task.dictionary;

			if (e.getSource() == addButton)
			{
				String s = javax.swing.JOptionPane.showInputDialog(null, strings[0], strings[1], javax.swing.JOptionPane.PLAIN_MESSAGE);
				// Cancel (null), empty input or a name the section already has ends the action
				// without a message.
				if (s == null || s.length() < 1 || dictionary.hasEntry(dictName, s))
				{
					return;
				}
				boolean hasName = false;
				boolean hasRowName = false;
				for (String rowName : columnNames)
				{
					if (hasName == true || rowName.equalsIgnoreCase(s))
					{
						hasName = true;
						break;
					}
				}
				for (String rowName : addedNames)
				{
					if (hasRowName == true || rowName.equalsIgnoreCase(s))
					{
						hasRowName = true;
						break;
					}
				}
				if (hasName || hasRowName)
				{
					return;
				}
				// Every row is cleared before reloading because loadEntries only calls setEntry on
				// the rows it fills.
				for (DictionaryRow row : rows)
				{
					row.clear();
				}
				dictionary.addEntry(dictName, s, DataType.Short, DataType.Double, 0, Segy_Dictionary.Modification.None, 1);
				loadEntries();
				return;
			}

			DictionaryRow keyRowFound = null;

			// Only the first row whose button is the source has its entry removed.
			for (DictionaryRow row : rows)
			{
				if (row.removeButton == e.getSource())
				{
					keyRowFound = row;
					dictionary.removeEntry(dictName, row.entry.Column);
					break;
				}
			}

			// Events from any other source are ignored.
			if (keyRowFound == null)
			{
				return;
			}

			for (DictionaryRow row : rows)
			{
				row.clear();
			}
			loadEntries();

		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}

	public void handleGenericObjectListener(Object from, Object message)
	{
		try
		{

			if (this.isInputValid())
			{
				return;
			}

		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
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

			// Clears only the row widgets; the dictionary and addedNames stay as they are.
			for (DictionaryRow row : rows)
			{
				row.clear();
			}

		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}

	}

	@Override
	public void loadEntries()
	{

		try
		{

			Segy_Dictionary dictionary = task.dictionary;

			// Every row first loses its entry and is made read-only, and only the rows filled
			// below are enabled again, so rows from a longer previous listing stay inert.
			for (DictionaryRow row : rows)
			{
				row.entry = null;
			}

			ArrayList<String> columns = dictionary.columns(dictName);

			for (DictionaryRow row : rows)
			{
				row.setEditable(false);
			}

			int row = 0;

			for (int i = 0; i < addedNames.size(); i++)
			{

				String entryName = addedNames.get(i);
				DictionaryRow r = rows.get(i);
				r.setEditable(true);
				r.removeButton.setEnabled(false);
				// Fixed names are fetched with getEntry_Create, listed columns with getEntry.
				Segy_Dictionary.Entry entry = dictionary.getEntry_Create(dictName, entryName);
				r.setEntry(entry);

			}

			// Listed columns start after the fixed rows: with two fixed names, columns fill rows 2
			// to 14, at most 13 of them.
			row = addedNames.size();

			for (String column : columns)
			{

				boolean isDefaultFound = false;

				for (String rowName : columnNames)
				{
					if (isDefaultFound == true || rowName.equalsIgnoreCase(column))
					{
						isDefaultFound = true;
						break;
					}
				}

				// columns listed in columnNames or already added are not shown again
				if (!isDefaultFound)
				{

					boolean isRowFound = false;

					for (String rowName : addedNames)
					{
						if (isRowFound == true || rowName.equalsIgnoreCase(column))
						{
							isRowFound = true;
							break;
						}
					}

					// A column matching a fixed name is already shown at the top, so it is
					// skipped.
					if (isRowFound)
					{
						continue;
					}
					else if (row < rows.size())
					{
						Segy_Dictionary.Entry entry = dictionary.getEntry(dictName, column);
						DictionaryRow r = rows.get(row);
						r.setEditable(true);
						r.setEntry(entry);
						row++;
					}
					else
					{
						// Once all 15 rows are used, the remaining columns are dropped.
						return;
					}

				}

			}

		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}

	}

	// decodes the XOR-obfuscated string table
	static
	{
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
		};
		String[] strs = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				int magicId;
				// The key repeats every five characters; for example, character 7 uses 7 % 5 = 2,
				// key 31.
				switch (i % 5)
				{
					case 0:
						magicId = 62;
						break;
					case 1:
						magicId = 104;
						break;
					case 2:
						magicId = 31;
						break;
					case 3:
						magicId = 81;
						break;
					default:
						magicId = 63;
						break;
				}
				chars[i] = (char) (chars[i] ^ magicId);
			}
			// Interned so equal labels share one String instance.
			strs[n] = new String(chars).intern();
		}

		// Runs once at class initialisation, before the constructor reads any entry.
		strings = strs;
	}

}
