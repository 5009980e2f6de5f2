package com.BrasaLin;

/** The state of a task's saved entry; also picks the entries listed. */
public enum EntryFilter {
    Working, FinishedSuccess, FinishedFailure, FinishedHalted
}
