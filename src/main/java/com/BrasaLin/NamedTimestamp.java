/*
 * Pairs a name with a long timestamp; both fields are public and mutable.
 */
package com.BrasaLin;

public class NamedTimestamp
{
    public String name = "";
    public long timestamp = 0;
    
    public NamedTimestamp(String name, long timestamp)
    {
        this.name = name;
        this.timestamp = timestamp;
    }
}
