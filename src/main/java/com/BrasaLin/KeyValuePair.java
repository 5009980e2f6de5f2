package com.BrasaLin;

/**
 * This is a local data structure used to hold keys (tags) and values
 *
 */
public class KeyValuePair
	{
	public KeyValuePair(TagListModel owner,String key_,String value_)
		{
		this.owner	= owner;
		key				= key_;
		value			= value_;
		}

	// === members ===
	public String	key;
	public String	value;

	final TagListModel	owner;
	}
