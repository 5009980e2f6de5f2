package com.BrasaLin;

/**
 * The row under the layer model's cursor, and whether it is a row of the primary (shot) or the secondary
 * (receiver) table; no row at first.
 */
public class RowPosition
{
	public Boolean isPrimary = Boolean.TRUE;
	public int row = -1;
}
