package com.BrasaLin;

/** The owner of the option rows (OptionRow) of a form. */
public class OptionOwner {
}
