package com.BrasaLin;

/** The key statistics an ensemble holder keeps for its gather; nothing reads them yet. */
public class KeySettings {
}
