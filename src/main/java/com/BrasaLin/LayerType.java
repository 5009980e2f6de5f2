package com.BrasaLin;

/** How a chart draws its layers: as ordinary series, or as a base map under them. */
public enum LayerType {
    Normal, Basemap
}
