package com.SoldeBex.Seismic.JavaSeis;

/** The trace header entries of a JavaSeis data set, each naming the table and column its value goes to. */
public class JavaSeisHeaderDictionary {
}
