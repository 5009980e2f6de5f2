package com.BrasaLin;

/** The owner of an options panel (OptionsPanel2). */
public class OptionsForm {
}
