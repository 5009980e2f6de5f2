package com.BrasaLin;

/** The owner of a group of SampleAccumulators; the accumulators ask nothing of it. */
public class SampleSet {
}
