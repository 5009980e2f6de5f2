package com.BrasaLin;

/** The owner of the colour swatches (ColorSwatch) of a list. */
public class SwatchList {
}
