package com.BrasaLin;

/** The owner of the field descriptions (FieldInfo) of a form. */
public class FieldModel {
}
