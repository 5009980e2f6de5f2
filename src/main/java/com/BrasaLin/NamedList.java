/*
 * Holds a name and a list of NamedItem objects, bound to the AbstractTask given at construction.
 */
package com.BrasaLin;

import java.util.ArrayList;

public class NamedList {
    public String name;
    public ArrayList<NamedItem> items;
    
    final AbstractTask parent;
    
    protected NamedList(AbstractTask parent) {
        this.parent = parent;
        name = "";
        items = new ArrayList();
    }
    
}
