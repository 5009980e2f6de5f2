/*
 * Describes a row by its label, unit and minimum and maximum range, and belongs to the DataSource
 * passed in. The protected constructor starts the range at zero.
 */
package com.BrasaLin;

public class RowDescriptor {

    public String label;
    public String unit;
    public double minimum;
    public double maximum;
    final DataSource source;

    protected RowDescriptor(DataSource source){
        this.source = source;
        label = "";
        unit = "";
        minimum = 0.0;
        maximum = 0.0;
    }

}
