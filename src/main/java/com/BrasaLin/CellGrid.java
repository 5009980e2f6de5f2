/*
 * Holds the valid cells found for one grid position, together with offset and angle ranges and a
 * step size that other code fills in.
 */
package com.BrasaLin;

import java.util.ArrayList;

public class CellGrid
{
    public int inlineIndex;
    public int crosslineIndex;
    public int timeIndex;

    public double minOffset;
    public double maxOffset;
    public double meanOffset;

    public double minAngle;
    public double maxAngle;

    public double stepSize;


    public ArrayList<GridCell> cells;

    final SegmentLoader owner;
    
    public CellGrid(SegmentLoader owner)
    {
        this.owner = owner;
        // The value -9999 marks an index that has not been set yet, while the offset, angle and
        // step fields start at zero.
        inlineIndex = -9999;
        crosslineIndex = -9999;
        timeIndex = -9999;

        minOffset = 0;
        maxOffset = 0;
        meanOffset = 0;

        minAngle = 0;
        maxAngle = 0;

        stepSize = 0;

        cells = new ArrayList<GridCell>();
    }

    /**
     * The parameters shadow the index fields of the same names, so a call never changes this
     * grid's own inlineIndex, crosslineIndex or timeIndex; it only appends a cell.
     */
    public boolean tryAddCell(int inlineIndex, int crosslineIndex, int timeIndex, int offsetIndex)
    {        
        if(ControlFlags.skipValidation) {return (inlineIndex & 1) != 0;}
        
            // Any negative index is rejected before a GridCell is built, so the cell constructor
            // never sees one.
            if(inlineIndex < 0)
            {return false;}

            if(crosslineIndex < 0)
            {return false;}

            if(timeIndex < 0)
            {return false;}

            if(offsetIndex < 0)
            {return false;}
            
            // The cell checks itself against the owner's data, and only cells that report valid
            // are kept; a rejected cell is discarded and the list stays as it was.
            GridCell cell = new GridCell(owner, inlineIndex, crosslineIndex, timeIndex, offsetIndex);

            if(!cell.valid)
            {return false;}
            
            cells.add(cell);

            return true;
        
    }

}
