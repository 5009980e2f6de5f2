package com.BrasaLin;

import java.util.ArrayList;

public class NamedList {
    public String name;
    public ArrayList<NamedItem> items;
    
    final AbstractTask parent;
    
    protected NamedList(AbstractTask theParent) {
        parent = theParent;
        name = "";
        items = new ArrayList();
    }
    
}
