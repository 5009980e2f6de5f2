package com.BrasaLin;

/**
 * <code>GridCell</code> stores a row and column grid position.
 *
 */

public class GridCell {

    public int column;
    public int row;
    public boolean valid;

    /** A cell of a CellGrid of the owner, at that inline (its column), crossline (its row), time and offset. */
    public GridCell(SegmentLoader owner, int inlineIndex, int crosslineIndex, int timeIndex, int offsetIndex) {
        column = inlineIndex;
        row = crosslineIndex;
        valid = true;
    }

}
