package com.BrasaLin;

/** The owner of the threads that carry out Tasks (TaskThread2's owner); the TaskRunner is one. */
public interface ThreadHost
{
}
