package com.BrasaLin;

/** The owner of the range settings (ParamSettings) of a parameter search. */
public class ParameterSearch {
}
