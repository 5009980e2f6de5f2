package com.BrasaLin;

/** The sender of the status messages that a StatusListener takes. */
public interface StatusSource {
}
