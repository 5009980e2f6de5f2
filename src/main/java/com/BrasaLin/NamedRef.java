/*
 * Pairs a public name with a package-visible EventCallback, and the constructor sets both.
 */
package com.BrasaLin;

public class NamedRef {
    public NamedRef(String name, EventCallback target) {
        this.name = name;
        this.target = target;
    }

    //Properties:
    public   String name   = "";
    EventCallback     target = null;
}
