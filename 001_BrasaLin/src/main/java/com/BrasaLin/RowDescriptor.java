package com.BrasaLin;

public class RowDescriptor {

    public String label;
    public String unit;
    public double minimum;
    public double maximum;
    final DataSource source;

    protected RowDescriptor(DataSource lSource){
        source = lSource;
        label = "";
        unit = "";
        minimum = 0.0;
        maximum = 0.0;
    }

}
