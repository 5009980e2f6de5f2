/*
 * Mutable record of a labelled profile: index and count start at zero, the bounds start at 0.0,
 * and entries starts as an empty list.
 */
package com.BrasaLin;

import java.util.ArrayList;

public class ProfileData {

    public String label;
    public int index=0, count=0;
    public double lowerBound, upperBound;
    public ArrayList<ValueBuffer> entries;

    /**
     * Constructor
     *
     */

    public ProfileData()
    {

        entries = new ArrayList<>();

    }

}
