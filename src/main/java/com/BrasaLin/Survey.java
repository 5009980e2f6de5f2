package com.BrasaLin;

/** A survey, as the owner of its grid statistics. */
public class Survey {
}
