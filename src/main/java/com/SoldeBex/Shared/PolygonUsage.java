package com.SoldeBex.Shared;

/**
 * Whether a polygon limits a value: not at all, inside it, or outside it (in the order of the choice lists).
 */
public enum PolygonUsage {
     NotUsed, Inside, Outside
}
