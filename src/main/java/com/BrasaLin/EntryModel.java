package com.BrasaLin;

/** The entry that a control row (ControlRow) shows. */
public class EntryModel {
}
