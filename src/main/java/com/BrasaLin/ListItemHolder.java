/*
 * Wraps a list item so it can be held and handed back later through getItem.
 */
package com.BrasaLin;

public class ListItemHolder
{
	public ListItemHolder(ListItem listItem)
	{
		this.listItem = listItem;
	}
	
	public ListItem getItem()
	{
		return listItem;
	}
	
	@Override
	public String toString()
	{
		return "";
	}
	
	ListItem listItem;
}
