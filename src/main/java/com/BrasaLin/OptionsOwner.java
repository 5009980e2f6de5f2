package com.BrasaLin;

/** The owner of a group of option controls (OptionPanelControls). */
public class OptionsOwner {
}
