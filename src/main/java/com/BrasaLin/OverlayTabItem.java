package com.BrasaLin;

/** A tab of an overlay: the container of the key bindings made for it. */
public class OverlayTabItem {
}
