package com.BrasaLin;

/** The key statistics an ensemble holder keeps for its gather. */
public class KeySettings {
}
