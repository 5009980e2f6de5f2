/*
 * Plain mutable holder pairing an inline and crossline number with x and y coordinates.
 */
package com.BrasaLin;

public class SeismicLocation {
   public int inline;
   public int crossline;
   public double x;
   public double y;
}
