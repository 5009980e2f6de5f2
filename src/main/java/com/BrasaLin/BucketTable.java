package com.BrasaLin;

/** The owner of the index buckets (IndexBucket) of a table. */
public class BucketTable {
}
