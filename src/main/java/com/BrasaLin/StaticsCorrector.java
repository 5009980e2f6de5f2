/*
 * Derives one statics value per trace of the current ensemble and writes it into the shot or
 * receiver table. For each trace it reads elev1 and vel1 from the header and skips the trace when
 * elev1 lies outside (-300, 300). It then computes max(vel1 + vel*elev1, 0), stores the result in
 * the row mapped from the trace's StackTraceID and records it in changeLog. The two apply methods
 * differ only in the dictionary group, row map and table they use. Title, help text and
 * description are fixed entries of the decoded strings table.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Map.HashMap_Integer;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Tools.Tools_Widget;

/**
 * Computes statics corrections for shots and receivers.
 */
public class StaticsCorrector extends AbstractTask implements CorrectionInfo {
  
  /**
   * Decoded once at class load; entries 9 and 3 are the group arguments for shot and receiver
   * lookups and change records, 5 and 6 select elev1, 1 selects vel1, and 4 is the printed format.
   */
  private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode("") }; //$NON-NLS-1$

  /**
   * Restores a string constant that is stored XOR-encoded.
   */
  private static String decode(String s) {
    // Each char is XORed with one of five keys chosen by its position modulo 5.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 8;
          break;
        case 1:
          key = 20;
          break;
        case 2:
          key = 115;
          break;
        case 3:
          key = 29;
          break;
        default:
          key = 60;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public String getTitle() {
    return strings[8];
  }

  @Override
  public String getHelpText() {
    return strings[7];
  }

  @Override
  public String getDescription() {
    return strings[0];
  }

  @Override
  public boolean isCollapsible() {
    return true;
  }

  public StaticsCorrector() {
    super(1000);
  }
  
  /**
   * Computes shot statics from the trace headers and stores them in the shot table.
   * 
   * Note: this method does not sort the group.
   */
  @Override
  public void applyShotCorrection(){
    try {
      // An empty ensemble returns before any table or column is looked up.
      if (ensemble.traceCount() < 1){ return; }
      AppContext ap = AppContext.getInstance();
      String colName = Pecos.getColNameDT(columnKey);
      ensemble.dictionary().getEntryIndex(strings[9], strings[2]);
      int elevationIndex1 = ensemble.dictionary().getEntryIndex(strings[5], strings[6]);
      int velocityIndex = ensemble.dictionary().getEntryIndex(strings[9], strings[1]);
      HashMap_Integer rowMap = ap.shotIndexMap();
      Table_Abstract tbl = ap.shotTable();
      // The widget value is scaled by 0.01, so 50 gives a vel of 0.5.
      double vel = Tools_Widget.extractDouble(percentWidget, 50.0, 10.0, 100.0) * 0.01;
      int colIndex = tbl.column_indexOfColumn(colName);
      for (int i = 0; i < ensemble.traceCount(); i++){
        EnsembleTrace trace = ensemble.trace(i);
        // rowMap turns the trace's StackTraceID into the table row that receives the value.
        int rowIndex = rowMap.get(trace.StackTraceID);
        double  elev1 = trace.header().getDouble(elevationIndex1); 
        double  vel1 = trace.header().getDouble(velocityIndex); 
        // only values strictly between -300 and 300 are used; NaN is skipped as well
        if (!(elev1 > -300 && elev1 < 300)){ continue; }
        // Worked example: vel1 20 and elev1 100 with vel 0.5 give 20 + 50 = 70, while elev1 -100
        // gives -30, which is clamped to 0.
        double sidx = Math.max(vel1+vel*elev1, 0);
        System.out.println(String.format(strings[4], trace.StackTraceID, vel1, elev1, sidx));
        tbl.putDouble(rowIndex, colIndex, sidx);
        changeLog().record(strings[9], colName, trace.StackTraceID, sidx);
      }
    } catch (Exception e) {
      // An exception ends the loop and is logged, and rows written before it keep their new
      // values.
      ExceptionMonitor.add(e);
    }
  }
  
  /**
   * Computes receiver statics from the trace headers and stores them in the receiver table.
   * 
   * Note: this method does not sort the group.
   */
  @Override
  public void applyReceiverCorrection(){
    try {
      if (ensemble.traceCount() < 1){ return; }
      AppContext ap = AppContext.getInstance();
      String colName = Pecos.getColNameDT(columnKey);
      ensemble.dictionary().getEntryIndex(strings[3], strings[2]);
      int elevationIndex1 = ensemble.dictionary().getEntryIndex(strings[5], strings[6]);
      int velocityIndex = ensemble.dictionary().getEntryIndex(strings[3], strings[1]);
      double vel = Tools_Widget.extractDouble(percentWidget, 50.0, 10.0, 100.0) * 0.01;
      HashMap_Integer rowMap = ap.receiverIndexMap();
      Table_Abstract tbl = ap.receiverTable();
      int colIndex = tbl.column_indexOfColumn(colName);
      for (int i = 0; i < ensemble.traceCount(); i++){
        EnsembleTrace trace = ensemble.trace(i);
        // This is the same row lookup as for shots, but against the receiver index map and table.
        int rowIndex = rowMap.get(trace.StackTraceID);
        double  elev1 = trace.header().getDouble(elevationIndex1); 
        double  vel1 = trace.header().getDouble(velocityIndex); 
        // only values strictly between -300 and 300 are used; NaN is skipped as well
        if (!(elev1 > -300 && elev1 < 300)){ continue; }
        double  sidx = Math.max(vel1+vel*elev1, 0);
        System.out.println(String.format(strings[4], trace.StackTraceID, vel1, elev1, sidx));
        tbl.putDouble(rowIndex, colIndex, sidx);
        // The change is tagged with strings[3] instead of the shot method's strings[9].
        changeLog().record(strings[3], colName, trace.StackTraceID, sidx);
      }
    } catch (Exception e) {
      ExceptionMonitor.add(e);
    }
  }
  
}
