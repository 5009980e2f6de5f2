package com.BrasaLin;

/** The owner of the row descriptions (RowDescriptor) of a data source. */
public class DataSource {
}
