package com.BrasaLin;

/** The settings of an ensemble-set model. */
public class SettingsModel {
}
