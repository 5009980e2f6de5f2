/*
 * Groups a list of Entry items under a title and a fixed Tree owner, starting with an empty title
 * and an empty list.
 */
package com.BrasaLin;

import java.util.ArrayList;

public class Section {
    protected Section(Tree owner) {
        this.owner = owner;
        title = "";
        items = new ArrayList<Entry>();
    }

    //Fields:
    final   Tree      owner;
    public  String        title;
    public  ArrayList<Entry> items;

} //Section
