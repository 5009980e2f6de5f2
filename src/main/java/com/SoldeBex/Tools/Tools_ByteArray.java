package com.SoldeBex.Tools;

/**
 * Conversions between number arrays and bytes.
 */
public class Tools_ByteArray {

     /**
      * Writes count floats into dest as 4-byte IBM System/360 floats, big-endian (the SEG-Y sample format 1):
      * a sign bit, a 7-bit base-16 exponent biased by 64 and a 24-bit fraction.
      */
     public static void convertFloatToIBM(byte[] dest, float[] src, int count) {
          for (int i = 0; i < count; i++) {
               int bits = Float.floatToIntBits(src[i]);
               int sign = bits & 0x80000000;
               int exponent = (bits >>> 23) & 0xff;
               int fraction = bits & 0x7fffff;
               int ibm = 0;
               if (exponent != 0 || fraction != 0) {
                    if (exponent != 0) {
                         fraction |= 0x800000;
                    }
                    else {
                         exponent = 1;
                    }
                    // value = fraction / 2^24 * 2^t; shift the fraction right until t is a multiple of 4
                    int t = exponent - 126;
                    int shift = Math.floorMod(-t, 4);
                    fraction >>>= shift;
                    int hexExponent = (t + shift) / 4 + 64;
                    if (hexExponent > 127) {
                         ibm = 0x7fffffff;
                    }
                    else if (hexExponent > 0) {
                         ibm = (hexExponent << 24) | fraction;
                    }
               }
               ibm |= sign;
               dest[4 * i] = (byte) (ibm >>> 24);
               dest[4 * i + 1] = (byte) (ibm >>> 16);
               dest[4 * i + 2] = (byte) (ibm >>> 8);
               dest[4 * i + 3] = (byte) ibm;
          }
     }
}
