package com.BrasaLin;

/** The owner of the extents (Extent) of a property. */
public class DominoProperty {
}
