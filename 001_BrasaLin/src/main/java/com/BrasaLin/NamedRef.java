package com.BrasaLin;

public class NamedRef {
    public NamedRef(String as_Name, EventCallback aw_Target) {
        name = as_Name;
        target = aw_Target;
    }

    //Properties:
    public   String name   = "";
    EventCallback     target = null;
}
