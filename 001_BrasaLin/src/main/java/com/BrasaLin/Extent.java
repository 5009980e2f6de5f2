package com.BrasaLin;

public class Extent
{
    public int kind;
    public double left;
    public double top;
    public double width;
    public double height;

    /**
     * Initializes a new instance of the Extent class.
     *
     * @param outer the container DominoProperty
     */
    protected Extent(DominoProperty outer)
    {
        this.owner = outer;
    }

    /**
     * Container DominoProperty.
     */
    final DominoProperty owner;
}
