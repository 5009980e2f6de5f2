package com.BrasaLin;

/** The flag a FlagLabel shows. */
public enum FlagState {
    None, RedFlag, GreenFlag, YellowFlag, BlueFlag
}
