package com.BrasaLin;

/** The owner of the SEG-Y files being read (SegyFileEntry) and of their trace records (TraceRecord). */
public class SegyReader {
}
