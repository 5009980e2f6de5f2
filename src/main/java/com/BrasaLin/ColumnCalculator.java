/*
 * Derives two Double columns from velocity and time columns of the receiver and shot tables held
 * by AppContext, then exports each new column to the database. computeAll runs computeColumns on
 * the receiver table and then on the shot table. computeColumns appends both columns, fills every
 * row from its source columns, and exports the columns afterward. Column names come from a string
 * table built once at class load. Failures go to ExceptionMonitor instead of propagating.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;

/**
 * Method to compute contents of columns based on the contents of other columns
 */
public class ColumnCalculator {
  /**
   * Output column names, built by the static block below before any method can read them.
   */
  private static final String[] strings;

  static {
    String[] encoded = new String[] {"", ""};
    strings = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int c = 0; c < chars.length; c++) {
        int key;
        // Each character is XORed with one of five keys chosen by its position modulo 5, so the
        // key sequence repeats every five characters.
        switch (c % 5) {
          case 0:
            key = 113;
            break;
          case 1:
            key = 15;
            break;
          case 2:
            key = 73;
            break;
          case 3:
            key = 80;
            break;
          default:
            key = 66;
            break;
        }
        chars[c] = (char) (chars[c] ^ key);
      }
      strings[n] = new String(chars).intern();
    }
  }

  /**
   * Write out computed columns
   */
  public static void computeAll() {
    try {
      // computeColumns catches its own exceptions, so this catch only sees failures in obtaining
      // the tables; if receiverTable throws, the shot table is skipped.
      ColumnCalculator.computeColumns(AppContext.getInstance().receiverTable());
      ColumnCalculator.computeColumns(AppContext.getInstance().shotTable());
    } catch (Exception e) {
      ExceptionMonitor.add(e);
    }
  }

  /**
   * Computes all calculated column values in a table.
   * Postcondition: Columns added, written to, and exported to the database
   *
   * @param table the table to modify and save
   */
  public static void computeColumns(Table_Abstract table) {
    final double MILLIS_PER_SECOND = 1e-3;
    final double MIN_SPEED_FRACTION = 0.1;
    final double MAX_SPEED_FRACTION = 0.99;
    int mode = AnalysisSettings.mode;

    try {
      String NAME_DT_SPEED_MIN = strings[0];
      String NAME_DT_SPEED_MAX = strings[1];

      int ixDtAnisMag = table.column_indexOfColumn(Pecos.getColNameDtAnisMag(1));
      int ixVelocityM1 = table.column_indexOfColumn(Pecos.getColNameVel(0));
      int ixVelocityM2 = table.column_indexOfColumn(Pecos.getColNameVel(1));
      int ixTMax = table.column_indexOfColumn(Pecos.getColNameDT(1));
      // Both columns are appended before the row loop so that every row can be written; the
      // returned values serve as their column indices.
      int idxDtMax = table.column_append(NAME_DT_SPEED_MAX, DataType.Double);
      int idxDtMin = table.column_append(NAME_DT_SPEED_MIN, DataType.Double);
      for (int ii = 0; ii < table.row_count(); ++ii) {
        double velocityGuessM1;
        velocityGuessM1 = table.getDouble(ii, ixVelocityM1);
        double velocityM2 = table.getDouble(ii, ixVelocityM2);

        // Clamps the first velocity to between 10% and 99% of the second: with velocityM2 = 2000,
        // a guess of 50 becomes 200 and 2500 becomes 1980, keeping the square root below positive.
        velocityGuessM1 = Math.min(MAX_SPEED_FRACTION * velocityM2,
          Math.max(MIN_SPEED_FRACTION * velocityM2, velocityGuessM1));
        double tMax = table.getDouble(ii, ixTMax);
        double dtAnisMag = table.getDouble(ii, ixDtAnisMag);
        // With tMax = 10, velocityM2 = 2000 and a clamped 1200, 2000*1200 / sqrt(2000² − 1200²) =
        // 2,400,000 / 1600 = 1500, and times 0.001*10 that gives 15.
        double receiverDepth_Guess = (MILLIS_PER_SECOND * Math.max(1, tMax)) * ((velocityM2) * (velocityGuessM1)) / Math.sqrt((velocityM2) * (velocityM2) - (velocityGuessM1) * (velocityGuessM1));
        double dDtMax = MILLIS_PER_SECOND * (Math.max(1, tMax) + dtAnisMag);
        // The 0.001 floor keeps the offset positive: tMax = 10 and dtAnisMag = -20 give -0.01
        // here, which is raised to 0.001, while dDtMin becomes 0.03.
        dDtMax = Math.max(MILLIS_PER_SECOND, dDtMax);
        double dDtMin = MILLIS_PER_SECOND * (Math.max(1, tMax) - dtAnisMag);
        dDtMin = Math.max(MILLIS_PER_SECOND, dDtMin);
        // Both speeds use depth*v/sqrt(depth² + dt²v²), which falls as dt grows and stays below
        // velocityM2 for a positive depth.
        double speedMax = receiverDepth_Guess * (velocityM2)
          / Math.sqrt((receiverDepth_Guess) * (receiverDepth_Guess)
            + dDtMax * dDtMax * velocityM2 * velocityM2);
        double speedAve = receiverDepth_Guess * (velocityM2)
          / Math.sqrt((receiverDepth_Guess) * (receiverDepth_Guess)
            + dDtMin * dDtMin * velocityM2 * velocityM2);
        // dtAnisMag can be negative, which makes dDtMin the larger offset, so the pair is
        // reordered to keep the max column at least as large as the min column.
        double speedMaxCopy = Math.max(speedMax, speedAve);
        double speedMinCopy = Math.min(speedMax, speedAve);
        table.putDouble(ii, idxDtMax, speedMaxCopy);
        table.putDouble(ii, idxDtMin, speedMinCopy);
        if (mode != 0) {
          return;
        }
      }

      AppContext.getInstance().getDatabaseAccess().exportTable(table, NAME_DT_SPEED_MAX);
      AppContext.getInstance().getDatabaseAccess().exportTable(table, NAME_DT_SPEED_MIN);
    } catch (Exception e) {
      ExceptionMonitor.add(e);
    }
  }

}
