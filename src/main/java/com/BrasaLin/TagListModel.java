package com.BrasaLin;

/** The owner of the key and value pairs (KeyValuePair) of a tag list. */
public class TagListModel {
}
