/*
 * Builds in-memory geometry from tables. loadSegments groups rows into CellGrid segments.
 * loadNodes indexes Node rows by id and lists them in ascending id order, and reset empties all
 * three collections. Each load method clears its own output first. On an exception it logs,
 * returns false and keeps whatever was built up to that point. The constructor reads fileData from
 * a file in the named project subdirectory and sets the inherited loaded flag only if that
 * succeeds; otherwise it logs and the object is still constructed.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.util.ArrayList;

public class SegmentLoader extends ControlFlags {

	/**
	 * Entries 0 to 18 are looked up as column headers by fixed position, and entry 19 is the file
	 * name appended in the constructor.
	 */
	private static final String[] columnNames = new String[20];
	static {
		//decode the stored column and file names
		for (int k=0;k<columnNames.length;k++) {
			char[] cs="".toCharArray();
			for (int n=0;n<cs.length;n++) {
				int key;
				switch (n%5) {
					case 0: key=52; break;
					case 1: key=9; break;
					case 2: key=107; break;
					case 3: key=46; break;
					default: key=87; break;
				}
				cs[n]=(char)(cs[n]^key);
			}
			columnNames[k]=new String(cs).intern();
		}
	}
	//Variables
	public ArrayList<CellGrid> segments=new ArrayList();
	public com.SoldeBex.Map.HashMap_Integers<Node> nodesById=new com.SoldeBex.Map.HashMap_Integers<Node>();
	public ArrayList<Node> orderedNodes=new ArrayList();
	public int minId, maxId;
	//methods
	public boolean loadSegments(com.SoldeBex.Data.Table_Abstract table) {
		try {
			//vars
			int i,
				timeIndex,
				firstInline,firstCrossline,
				secondInline,secondCrossline,firstTime,firstOffset,secondTime,secondOffset;
			segments.clear();
			int 	crosslineIndex_col=table.column_indexOfColumn(columnNames[9]),
					timeIndex_col=table.column_indexOfColumn(columnNames[8]),
					minOffset_col=table.column_indexOfColumn(columnNames[14]),
					maxOffset_col=table.column_indexOfColumn(columnNames[11]),
					meanOffset_col=table.column_indexOfColumn(columnNames[7]),
					firstInline_col=table.column_indexOfColumn(columnNames[12]),
					firstCrossline_col=table.column_indexOfColumn(columnNames[10]),
					secondInline_col=table.column_indexOfColumn(columnNames[17]),
					secondCrossline_col=table.column_indexOfColumn(columnNames[15]),
					firstTime_col=table.column_indexOfColumn(columnNames[13]),
					firstOffset_col=table.column_indexOfColumn(columnNames[18]),
					secondTime_col=table.column_indexOfColumn(columnNames[16]),
					secondOffset_col=table.column_indexOfColumn(columnNames[6]);
			// This grid is never added to segments. It only gives continuation rows that come
			// before the first header something to test.
			CellGrid c=new CellGrid(this);
			// A row with timeIndex of 1 or more starts a segment, and the rows below it with
			// timeIndex below 1 each offer two more cells. Example: rows 3, 0, 0, 5 give two
			// segments, the first receiving up to six cell additions.
			for (i=0;i<table.row_count();i++) {
				timeIndex=table.getInt(i,timeIndex_col);
				firstTime=table.getInt(i,firstTime_col);
				firstOffset=table.getInt(i,firstOffset_col);
				secondTime=table.getInt(i,secondTime_col);
				secondOffset=table.getInt(i,secondOffset_col);
				firstInline=table.getInt(i,firstInline_col);
				firstCrossline=table.getInt(i,firstCrossline_col);
				secondInline=table.getInt(i,secondInline_col);
				secondCrossline=table.getInt(i,secondCrossline_col);
				if (timeIndex<1) {//continuation row of the current segment
					if (c.timeIndex>0) {//only when a segment header has been read
						c.tryAddCell(firstInline,firstCrossline,firstTime,firstOffset);
						c.tryAddCell(secondInline,secondCrossline,secondTime,secondOffset);
					}
				} else {//a header row starts a new segment
					c=new CellGrid(this);
					c.timeIndex=timeIndex;
					c.tryAddCell(firstInline,firstCrossline,firstTime,firstOffset);
					c.tryAddCell(secondInline,secondCrossline,secondTime,secondOffset);
					// Offsets whose magnitude is 99999 or more are stored as 0.
					c.meanOffset=valueOrFallback(table.getDouble(i,meanOffset_col),0);
					c.minOffset=valueOrFallback(table.getDouble(i,minOffset_col),0);
					c.maxOffset=valueOrFallback(table.getDouble(i,maxOffset_col),0);
					c.crosslineIndex=table.getInt(i,crosslineIndex_col);
					segments.add(c);
				}
			}
			return true;
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
		return false;
	}
	/**
	 * Example: 1200.5 is kept, and -150000 returns the fallback. NaN also returns the fallback,
	 * because the comparison with NaN is false.
	 */
	protected double valueOrFallback(double value, double fallback) {
		double abs = Math.abs(value);
		return abs<99999 ? value : fallback;
	}
	public boolean loadNodes(com.SoldeBex.Data.Table_Abstract table) {
		try {
			//vars
			int i;
			Node n;
			orderedNodes.clear();
			nodesById.clear();
			// Sentinels for the running min and max. With no rows, min stays above max and the
			// ordering loop below runs zero times.
			minId=Integer.MAX_VALUE;
			maxId=Integer.MIN_VALUE;
			int 	nodeId=table.column_indexOfColumn(columnNames[2]),
					br=table.column_indexOfColumn(columnNames[3]),
					bu=table.column_indexOfColumn(columnNames[5]),
					bl=table.column_indexOfColumn(columnNames[0]),
					bt=table.column_indexOfColumn(columnNames[1]),
					bd=table.column_indexOfColumn(columnNames[4]);
			for (i=0;i<table.row_count();i++) {
				n=new Node(this);
				n.rowIndex=i;
				n.id=table.getInt(i,nodeId);
				n.br=table.getInt(i,br);
				n.bu=table.getInt(i,bu);
				n.bl=table.getInt(i,bl);
				n.bt=table.getInt(i,bt);
				n.bd=table.getInt(i,bd);
				nodesById.put(n,n.id);
				minId=Math.min(minId,n.id);
				maxId=Math.max(maxId,n.id);
			}
			//list the nodes in order of their id
			for (i=minId;i<=maxId;i++) {
				if (nodesById.containsKey(i)) orderedNodes.add(nodesById.get(i));
			}
			return true;
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
		return false;
	}
	public void reset() {
		try {
			orderedNodes.clear();
			nodesById.clear();
			segments.clear();
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
	//constructor
	public SegmentLoader(String name) throws Exception {
		super();
		try {
			this.name=name;
			//load from disk
			directory=Tools_FileSystem.confirmSubDirectoryExists(SharedApplicationData.geometryProjectPath(),this.name);
			// The file path is the confirmed subdirectory followed directly by the stored file
			// name, with no separator added here.
			filePath=directory+""+columnNames[19];
			fileData.read(filePath);
			// Reached only if the directory check and the read both finish without throwing.
			loaded=true;
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
