package com.BrasaLin;

/** The owner of the component slots (ComponentSlot) of a layout. */
public class LayoutContext {
}
