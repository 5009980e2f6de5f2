package com.BrasaLin;

/** The header that picks the shot a simulation starts from: its FFID, its FFID and point number, or its coordinates. */
public enum HeaderType {
	FFID, FFIDPointNumber, Coords
}
