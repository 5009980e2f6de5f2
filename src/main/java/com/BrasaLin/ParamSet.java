/*
 * Plain holder of a numeric minimum and maximum, a step count and a decimal count, bound to its
 * PageSettings owner.
 */
package com.BrasaLin;

public class ParamSet
{
    public double minimum;
    public double maximum;
    public int steps;
    public int decimals;
    final PageSettings owner;

    protected ParamSet(PageSettings owner)
    {
        this.owner = owner;
    }
}
