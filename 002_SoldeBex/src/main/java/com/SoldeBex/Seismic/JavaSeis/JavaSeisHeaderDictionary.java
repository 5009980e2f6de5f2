package com.SoldeBex.Seismic.JavaSeis;

import java.util.ArrayList;

/** The trace header entries of a JavaSeis data set, each naming the table and column its value goes to. */
public class JavaSeisHeaderDictionary {

	public ArrayList<JavaSeisHeaderDictionary$Entry> Entries = new ArrayList<>();
}
