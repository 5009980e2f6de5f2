/*
 * Exposes a Table_Abstract to Swing as a read-only table model through a list that maps view rows
 * to table rows. showAll points the model at a table, lists every row and fires a structure change
 * so Swing rebuilds both columns and rows. Every accessor catches exceptions, records them with
 * ExceptionMonitor and returns a fallback of zero or errorText. Before showAll has run, the null
 * table and list therefore yield an empty view instead of an exception inside Swing.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class FilteredTableModel extends AbstractTableModel 
{
	final ConflictSummaryPanel owner;
	/**
	 * Entry i is the table row shown at view row i.
	 */
	public ArrayList<Integer> rowIndices;
	public Table_Abstract table;
	
	protected FilteredTableModel(ConflictSummaryPanel owner) 
	{
		super();
		this.owner= owner;
	}
	/** Shows every row of the table. */
	public FilteredTableModel showAll(Table_Abstract table)
	{
		this.table= table;
		rowIndices= new ArrayList<Integer>();
		// A three-row table gives the list [0, 1, 2], an identity mapping.
		for (int row= 0; row < table.row_count(); row++)
			rowIndices.add(row);
		fireTableStructureChanged();
		return this;
	}
	//no column should be editable.
	@Override
	public boolean isCellEditable(int row, int col) {return false;}
	@Override
	public String getColumnName(int col) 
	{
		try{
			return table.column_name(col);
		}
		catch(Exception ex){ExceptionMonitor.add(ex);}
		return errorText;
	}
	@Override
	public int getRowCount() 
	{
		try{
			return rowIndices.size();
		}
		catch(Exception ex){ExceptionMonitor.add(ex);}
		return 0;
	}
	@Override
	public int getColumnCount()
	{
		try{
			return table.column_count();
		}
		catch(Exception ex){ExceptionMonitor.add(ex);}
		return 0;
	}
	@Override
	public Object getValueAt(int row, int col) 
	{
		try{
			// The view row is translated through rowIndices before reading, so a list holding
			// fewer rows than the table still addresses the right table row.
			return table.getString(rowIndices.get(row), col);
		}
		catch(Exception ex){ExceptionMonitor.add(ex);}
		return errorText;
	}

	private static final int[] indices= {33, 125, 32, 88, 52};

	// the text is stored XOR-masked with a five-value key
	private static final String errorText;
	static
	{
		char[] carr= "".toCharArray();
		for(int i= 0; i < carr.length; i++)
			carr[i]^= indices[i % indices.length];
		errorText= new String(carr).intern();
	}
}
