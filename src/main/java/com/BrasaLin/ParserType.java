package com.BrasaLin;

/** Which parse a conflict review shows: a table import, or the geometry's. */
public enum ParserType {
    Import, Geometry
}
