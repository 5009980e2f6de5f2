package com.SoldeBex.Data;

/**
 * The type of a table column or of a header value.
 * The first three are listed in this order in the header type lists, which use the ordinal as the list index.
 */
public enum DataType {
     Short, Int, Float, Double, Text, FloatIBM;

     /** The text that shows the type in a list. */
     public final String Description = name();
}
