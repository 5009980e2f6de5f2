package com.BrasaLin;

/**
 * A layer of the layer model, as its list shows it: its number, and its velocity and elevation fields.
 */
public class ListItem
{
	protected final GlobalFlags model;
	protected final int layer;

	public ListItem(GlobalFlags model, int layer)
	{
		this.model = model;
		this.layer = layer;
	}

	public String getName()
	{
		return Integer.toString(layer);
	}

	public SourceData getField(ProfileField field)
	{
		return new SourceData(model, layer, field);
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
