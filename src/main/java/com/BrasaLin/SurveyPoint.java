/*
 * Mutable point with easting, northing, elevation and a values array, tied at construction to one
 * Geometry.
 */
package com.BrasaLin;

public class SurveyPoint {
   public double easting;
   public double northing;
   public double elevation;
   public double[] values;
   final Geometry geometry;

   public SurveyPoint(Geometry geometry) {
      this.geometry = geometry;
   }
}
