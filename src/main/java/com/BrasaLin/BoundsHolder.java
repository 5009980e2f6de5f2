/*
 * Holds min/max X and Y bounds plus row, column and start indices for a fixed ConfigOwner.
 */
package com.BrasaLin;

public class BoundsHolder
{
    protected double minX, minY, maxX, maxY;
    protected int rows, cols, startRow, startCol;
    final ConfigOwner owner;

    public BoundsHolder(ConfigOwner owner)
    {
        this.owner = owner;
    }

}
