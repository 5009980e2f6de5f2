package com.BrasaLin;

import com.SoldeBex.Ensemble.EnsembleHeaderDictionary;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Windows.Refraction.Picking.PickPlaneEnum;
import com.SoldeBex.Windows.Shared.ComboStringListWrapper;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Chooses one header of an ensemble header dictionary: its table, then its column, with a default choice for
 * each pick plane; a change is broadcast to the listener. The static flag is read by DataSourceSettingsWidget
 * and is 0 in normal runs.
 */
public class HeaderChoiceWidget extends LinearLayoutWidget implements GenericObjectListener.Listener
{
	public static int flag;

	// the keys of a choice in a parameter tree
	static final String TableKey = "Table";
	static final String HeaderKey = "Header";

	protected GenericObjectListener listener = new GenericObjectListener();
	protected ComboStringListWrapper tableCombo = new ComboStringListWrapper();
	protected ComboStringListWrapper headerCombo = new ComboStringListWrapper();
	protected EnsembleHeaderDictionary dictionary = new EnsembleHeaderDictionary();
	protected EnumMap<PickPlaneEnum, String[]> defaults = new EnumMap<>(PickPlaneEnum.class);

	public HeaderChoiceWidget(int padding, String title)
	{
		super(Direction.Horizontal, padding, title);
		addComponent(tableCombo, 10);
		addComponent(headerCombo, 10);
		tableCombo.listener().addListener(this);
		headerCombo.listener().addListener(this);
	}

	public GenericObjectListener getListener()
	{
		return listener;
	}

	public void setDefault(PickPlaneEnum plane, String table, String header)
	{
		defaults.put(plane, new String[] {table, header});
	}

	public void setPickPlane(PickPlaneEnum plane)
	{
		String[] choice = defaults.get(plane);
		if (choice != null)
			setSelection(choice[0], choice[1]);
	}

	/** Offers the dictionary's headers, keeping the choice where the dictionary has it. */
	public void setDictionary(EnsembleHeaderDictionary dictionary)
	{
		String table = getDictionaryName();
		String header = getHeaderName();
		this.dictionary = dictionary;
		ArrayList<String> tables = new ArrayList<>();
		for (int i = 0; i < dictionary.size(); i++)
			if (!tables.contains(dictionary.getEntry(i).Table))
				tables.add(dictionary.getEntry(i).Table);
		tableCombo.setStringArray(tables);
		setSelection(table, header);
	}

	public void setSelection(String table, String header)
	{
		tableCombo.setPreferredSelected(table);
		headerCombo.setPreferredSelected(header);
		fillHeaders();
	}

	public String getDictionaryName()
	{
		return tableCombo.getSelectedString();
	}

	public String getHeaderName()
	{
		return headerCombo.getSelectedString();
	}

	@Override
	public void handleGenericObjectListener(Object sender, Object args)
	{
		try
		{
			if (sender == tableCombo)
				fillHeaders();
			listener.broadcast(this, null);
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}

	// the columns of the chosen table
	protected void fillHeaders()
	{
		ArrayList<String> headers = new ArrayList<>();
		for (int i = 0; i < dictionary.size(); i++)
			if (dictionary.getEntry(i).Table.equals(getDictionaryName()))
				headers.add(dictionary.getEntry(i).Column);
		headerCombo.setStringArray(headers);
	}
}
