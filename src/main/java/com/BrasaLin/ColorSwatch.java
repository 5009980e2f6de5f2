package com.BrasaLin;

import java.awt.Color;

public class ColorSwatch {

    /**
     * Initializes a new instance of the ColorSwatch class.
     *
     * @param outer the outer SwatchList
     */
    protected ColorSwatch(SwatchList outer) {
        this.owner = outer;
        this.color = Color.BLACK;
    }

    /// The color of the swatch.
    public Color color;

    /// The display text for the swatch.
    public String text;

    /// A value indicating whether the swatch should be visible.
    public boolean visible;

    /// The swatch order within the list.
    public int order;

    /// The outer SwatchList.
    final SwatchList owner;
}
