package com.BrasaLin;

/** The owner of the tagged values (TaggedValue) of a trace table. */
public class TaggedValueTable {
}
