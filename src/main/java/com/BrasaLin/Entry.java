package com.BrasaLin;

/** A node or leaf of a Tree, and an item of one of its sections. */
public class Entry {
}
