package com.SoldeBex.Tools;

import java.util.ArrayList;
import java.util.Locale;

/**
 * String checks, number formats and tokenisers.
 */
public class Tools_Strings {

     /** Whether s holds only letters and digits, and underscores or spaces where allowed. */
     public static boolean isAlphaNumeric(String s, boolean allowUnderscore, boolean allowSpace) {
          return isAlphaNumeric(s, allowUnderscore, allowSpace, false);
     }

     /** Whether s holds only letters and digits, and underscores, spaces or dashes where allowed. */
     public static boolean isAlphaNumeric(String s, boolean allowUnderscore, boolean allowSpace, boolean allowDash) {
          for (char c : s.toCharArray()) {
               boolean ok = Character.isLetterOrDigit(c) || (allowUnderscore && c == '_') || (allowSpace && c == ' ')
                         || (allowDash && c == '-');
               if (!ok) {
                    return false;
               }
          }
          return true;
     }

     public static boolean startsWithNumber(String s) {
          return !s.isEmpty() && Character.isDigit(s.charAt(0));
     }

     public static boolean startsWithLetterOrNumber(String s) {
          return !s.isEmpty() && Character.isLetterOrDigit(s.charAt(0));
     }

     /** A run time as hours:minutes:seconds. */
     public static String runTimeMessage(int seconds) {
          return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
     }

     /** The value with enough decimals to tell apart values about a hundredth of range apart. */
     public static String doubleToString(double value, double range, boolean trimZeros) {
          int digits = range > 0 ? (int) Math.max(0, Math.min(10, 2 - Math.floor(Math.log10(range)))) : 2;
          String text = getString(value, digits);
          if (trimZeros && text.contains(".")) {
               text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
          }
          return text;
     }

     /** The value with that many decimals. */
     public static String getString(double value, int digits) {
          return String.format(Locale.ROOT, "%." + digits + "f", value);
     }

     /** s without the characters a database name can't hold: only letters, digits, underscores and, if allowed, spaces stay. */
     public static String removeCrap(String s, boolean allowSpace) {
          StringBuilder out = new StringBuilder();
          for (char c : s.toCharArray()) {
               if (isAlphaNumeric(String.valueOf(c), true, allowSpace)) {
                    out.append(c);
               }
          }
          return out.toString();
     }

     public static String removeSpace(String s) {
          return s.replaceAll("\\s", "");
     }

     /** The fields of line between separators; a separator inside double quotes is part of the field, and the quotes go. */
     public static ArrayList<String> tokenizer_improved(String line, char separator) {
          ArrayList<String> tokens = new ArrayList<>();
          StringBuilder token = new StringBuilder();
          boolean quoted = false;
          for (char c : line.toCharArray()) {
               if (c == '"') {
                    quoted = !quoted;
               }
               else if (c == separator && !quoted) {
                    tokens.add(token.toString());
                    token.setLength(0);
               }
               else {
                    token.append(c);
               }
          }
          tokens.add(token.toString());
          return tokens;
     }

     /** The comma-separated fields of line, trimmed if asked. */
     public static ArrayList<String> tokenizer_comma(String line, boolean trim) {
          ArrayList<String> tokens = tokenizer_improved(line, ',');
          if (trim) {
               tokens.replaceAll(String::trim);
          }
          return tokens;
     }
}
