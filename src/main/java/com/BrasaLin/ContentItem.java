package com.BrasaLin;

/** One item of the content that a WindowBase is built from. */
public class ContentItem {
}
