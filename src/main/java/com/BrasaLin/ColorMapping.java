package com.BrasaLin;

/** What a ColorEntry's colour is for; nothing sets one. */
public class ColorMapping {
}
