/*
 * Holds nineteen public string constants, each set once in the static initializer by passing a
 * masked literal through decode. The fields are static final and assigned only there, so class
 * initialization ends before any other class can read them. The order of assignment has no effect,
 * since no constant depends on another.
 */
package com.SoldeBex.Shared;

public class Aram {

     public static final String PAT;

     public static final String PATDEF;

     public static final String USEPAT;

     public static final String SP;

     public static final String RxAlloc;

     public static final String SxAlloc;

     public static final String Line;

     public static final String FromFlag;

     public static final String ToFlag;

     public static final String ByFlag;

     public static final String Type;

     public static final String CableType;

     public static final String RXY;

     public static final String SXY;

     public static final String EastingFrom;

     public static final String EastingTo;

     public static final String NorthingFrom;

     public static final String NorthingTo;

     public static final String SurveyCoord;

     // The values are stored XOR-masked and unmasked when the class loads.
     private static String decode(String masked) {
          char[] chars = masked.toCharArray();
          // Each char is XORed with one of five keys, picked by its position modulo 5, so the key
          // pattern repeats every five chars. For example, index 7 gives 7 % 5 = 2 and uses key 6.
          // Applying the same pass again restores the input.
          for (int index = 0; chars.length > index; index++) {
               switch (index % 5) {
                    case 0:
                         chars[index] = (char) (chars[index] ^ 55);
                         break;
                    case 1:
                         chars[index] = (char) (chars[index] ^ 22);
                         break;
                    case 2:
                         chars[index] = (char) (chars[index] ^ 6);
                         break;
                    case 3:
                         chars[index] = (char) (chars[index] ^ 14);
                         break;
                    default:
                         chars[index] = (char) (chars[index] ^ 66);
                         break;
               }
          }
          // Interning returns the shared canonical instance, so equal results also compare equal
          // with ==.
          return new String(chars).intern();
     }

     static {
          CableType = decode("");
          EastingFrom = decode("");
          SXY = decode("");
          SP = decode("");
          NorthingTo = decode("");
          PATDEF = decode("");
          USEPAT = decode("");
          SurveyCoord = decode("");
          EastingTo = decode("");
          FromFlag = decode("");
          SxAlloc = decode("");
          RxAlloc = decode("");
          NorthingFrom = decode("");
          ToFlag = decode("");
          Line = decode("");
          Type = decode("");
          RXY = decode("");
          ByFlag = decode("");
          PAT = decode("");
     }
}
