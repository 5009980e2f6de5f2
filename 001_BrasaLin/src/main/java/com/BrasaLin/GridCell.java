package com.BrasaLin;

/**
 * <code>GridCell</code> stores a row and column grid position.
 *
 */

public class GridCell {

    public int column;
    public int row;

}
