package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.util.ArrayList;

public class SegmentLoader extends ControlFlags {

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
	public boolean loadSegments(com.SoldeBex.Data.Table_Abstract ta) {
		try {
			//vars
			int i,
				timeIndex,
				cLc,cIm,
				cMe,cNz,cNs,cNc,cIm2,nR;
			segments.clear();
			int 	crY_col=ta.column_indexOfColumn(columnNames[9]),
					timeIndex_col=ta.column_indexOfColumn(columnNames[8]),
					cMs_col=ta.column_indexOfColumn(columnNames[14]),
					cLz_col=ta.column_indexOfColumn(columnNames[11]),
					cLs_col=ta.column_indexOfColumn(columnNames[7]),
					cLc_col=ta.column_indexOfColumn(columnNames[12]),
					cIm_col=ta.column_indexOfColumn(columnNames[10]),
					cMe_col=ta.column_indexOfColumn(columnNames[17]),
					cNz_col=ta.column_indexOfColumn(columnNames[15]),
					cNs_col=ta.column_indexOfColumn(columnNames[13]),
					cNc_col=ta.column_indexOfColumn(columnNames[18]),
					cIm2_col=ta.column_indexOfColumn(columnNames[16]),
					nR_col=ta.column_indexOfColumn(columnNames[6]);
			CellGrid c=new CellGrid(this);
			for (i=0;i<ta.row_count();i++) {
				timeIndex=ta.getInt(i,timeIndex_col);
				cNs=ta.getInt(i,cNs_col);
				cNc=ta.getInt(i,cNc_col);
				cIm2=ta.getInt(i,cIm2_col);
				nR=ta.getInt(i,nR_col);
				cLc=ta.getInt(i,cLc_col);
				cIm=ta.getInt(i,cIm_col);
				cMe=ta.getInt(i,cMe_col);
				cNz=ta.getInt(i,cNz_col);
				if (timeIndex<1) {//continuation row of the current segment
					if (c.timeIndex>0) {//only when a segment header has been read
						c.tryAddCell(cLc,cIm,cNs,cNc);
						c.tryAddCell(cMe,cNz,cIm2,nR);
					}
				} else {//a header row starts a new segment
					c=new CellGrid(this);
					c.timeIndex=timeIndex;
					c.tryAddCell(cLc,cIm,cNs,cNc);
					c.tryAddCell(cMe,cNz,cIm2,nR);
					c.meanOffset=valueOrFallback(ta.getDouble(i,cLs_col),0);
					c.minOffset=valueOrFallback(ta.getDouble(i,cMs_col),0);
					c.maxOffset=valueOrFallback(ta.getDouble(i,cLz_col),0);
					c.crosslineIndex=ta.getInt(i,crY_col);
					segments.add(c);
				}
			}
			return true;
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
		return false;
	}
	protected double valueOrFallback(double value, double fallback) {
		double abs = Math.abs(value);
		return abs<99999 ? value : fallback;
	}
	public boolean loadNodes(com.SoldeBex.Data.Table_Abstract ta) {
		try {
			//vars
			int i;
			Node n;
			orderedNodes.clear();
			nodesById.clear();
			minId=Integer.MAX_VALUE;
			maxId=Integer.MIN_VALUE;
			int 	nodeId=ta.column_indexOfColumn(columnNames[2]),
					br=ta.column_indexOfColumn(columnNames[3]),
					bu=ta.column_indexOfColumn(columnNames[5]),
					bl=ta.column_indexOfColumn(columnNames[0]),
					bt=ta.column_indexOfColumn(columnNames[1]),
					bd=ta.column_indexOfColumn(columnNames[4]);
			for (i=0;i<ta.row_count();i++) {
				n=new Node(this);
				n.rowIndex=i;
				n.id=ta.getInt(i,nodeId);
				n.br=ta.getInt(i,br);
				n.bu=ta.getInt(i,bu);
				n.bl=ta.getInt(i,bl);
				n.bt=ta.getInt(i,bt);
				n.bd=ta.getInt(i,bd);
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
			filePath=directory+""+columnNames[19];
			fileData.read(filePath);
			loaded=true;
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
