package com.BrasaLin;

/** The owner of the control rows (ControlRow) of a list. */
public class ListOwner {
}
