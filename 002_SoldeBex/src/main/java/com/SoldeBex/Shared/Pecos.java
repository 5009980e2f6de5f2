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

     private static final String VEL = "Vel";
     private static final String ELEV = "Elev";
     private static final String DT = "DT";
     private static final String DT_ANIS_MAG = "DtAnisMag";
     private static final String DT_ANIS_AZ = "DtAnisAz";
     private static final String ERROR = "Error";
     private static final String COUNT = "Count";
     private static final String MAX_OFF = "MaxOff";
     private static final String CONV_VEL = "ConvWave_Vel";
     private static final String CONV_DT = "ConvWave_DT";

     public static String getColNameVel(int layer) {
          return VEL + layer;
     }

     public static String getColNameElev(int layer) {
          return ELEV + layer;
     }

     public static String getColNameDT(int layer) {
          return DT + layer;
     }

     public static String getColNameDtAnisMag(int layer) {
          return DT_ANIS_MAG + layer;
     }

     public static String getColNameDtAnisAz(int layer) {
          return DT_ANIS_AZ + layer;
     }

     public static String getColNameError(int layer) {
          return ERROR + layer;
     }

     public static String getColNameCount(int layer) {
          return COUNT + layer;
     }

     public static String getColNameMaxOff(int layer) {
          return MAX_OFF + layer;
     }

     public static String getConvWave_Vel(int layer) {
          return CONV_VEL + layer;
     }

     public static String getConvWave_DT(int layer) {
          return CONV_DT + layer;
     }
}
