package com.BrasaLin;

/** The owner of the column descriptions (ColumnInfo) of a table model. */
public class ColumnModel {
}
