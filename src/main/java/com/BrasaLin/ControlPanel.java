package com.BrasaLin;

/** The owner of a row of configuration controls (ConfigControls). */
public class ControlPanel {
}
