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
     * @param owner the container DominoProperty
     */
    protected Extent(DominoProperty owner)
    {
        this.owner = owner;
    }

    /**
     * Container DominoProperty.
     */
    final DominoProperty owner;
}
