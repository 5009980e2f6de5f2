package com.BrasaLin;

/** An item of a named list (NamedList). */
public class NamedItem {
}
