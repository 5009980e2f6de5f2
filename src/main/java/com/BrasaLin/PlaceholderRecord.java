/*
 * Declares an empty class with no fields or methods.
 */
package com.BrasaLin;

public class PlaceholderRecord {

}
