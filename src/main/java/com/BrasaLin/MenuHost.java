package com.BrasaLin;

/** The owner of the labelled items of a menu. */
public class MenuHost {
}
