package com.SoldeBex.Seismic.JavaSeis;

import com.SoldeBex.Data.DataType;

/** The trace header entries of a JavaSeis data set, each naming the table and column its value goes to. */
public class JavaSeisHeaderDictionary {

    public static class Entry {
      public boolean Valid;
      public int JavaSeisFormat;
      public int JavaSeisFormatLength;
      public int JavaSeisRecordLength;
      public int JavaSeisCount;
      public int JavaSeisOffset;
      public String JavaSeisLabel;
      public String JavaSeisDescription;
      public int JavaSeisIndexInArray;
      public String TableName;
      public String ColumnName;
      public DataType Type;
      final JavaSeisHeaderDictionary owner;
      private static final String defaultTableName = "".intern();

      public Entry(JavaSeisHeaderDictionary dictionary) {
        this.owner = dictionary;
        this.Valid = false;
        this.TableName = defaultTableName;
        this.ColumnName = "";
        this.Type = DataType.Int; }

    }
}
