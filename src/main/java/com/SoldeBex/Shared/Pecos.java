package com.SoldeBex.Shared;

/**
 * Shared constants and the builders of the per-layer column names (layer 0 is the base layer).
 * Each builder joins the prefix of its kind (the builder's own name) to the layer number, so the names differ
 * from kind to kind and from layer to layer.
 */
public class Pecos {

     /** The most rows that a query reads into a table. */
     public static int MaxQueryRowCount = 10000000;

     /** The kinds of gather a side panel lists. */
     public static String Pattern = "Pattern";

     public static String SPS = "SPS";

     public static String getColNameVel(int layer) {
          return "Vel" + layer;
     }

     public static String getColNameElev(int layer) {
          return "Elev" + layer;
     }

     public static String getColNameDT(int layer) {
          return "DT" + layer;
     }

     public static String getColNameDtAnisMag(int layer) {
          return "DtAnisMag" + layer;
     }

     public static String getColNameDtAnisAz(int layer) {
          return "DtAnisAz" + layer;
     }

     public static String getColNameError(int layer) {
          return "Error" + layer;
     }

     public static String getColNameCount(int layer) {
          return "Count" + layer;
     }

     public static String getColNameMaxOff(int layer) {
          return "MaxOff" + layer;
     }

     public static String getConvWave_Vel(int layer) {
          return "ConvWave_Vel" + layer;
     }

     public static String getConvWave_DT(int layer) {
          return "ConvWave_DT" + layer;
     }
}
