package com.BrasaLin;

/** The kind of a polygon of the polygon settings; none until one is chosen. */
public enum PolygonKind {
	Nothing
}
