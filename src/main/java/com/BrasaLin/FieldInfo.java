/*
 * Describes one field of a FieldModel: its label, level, value limits and state flags.
 */
package com.BrasaLin;

public class FieldInfo {
    public int level;
    public String label;
    public boolean editable;
    public String description;
    public double maxValue;
    public double minValue;
    public boolean required;
    public boolean visible;
    public boolean enabled;
    public boolean modified;
    final FieldModel owner;
    protected FieldInfo(FieldModel owner) {
        this.owner=owner;
        // A new field starts disabled, hidden, read-only, optional and unmodified until callers
        // set these flags.
        enabled=false;
        visible=false;
        editable=false;
        required=false;
        modified=false;
    }
}
