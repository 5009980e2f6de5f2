/*
 * Holds a minimum, maximum and step for one search parameter, plus a switch that starts off.
 */
package com.BrasaLin;

public class ParamSettings
{
    public double minValue;
    public double maxValue;
    public double stepValue;
    public boolean enabled;

    final ParameterSearch owner;
    
    public ParamSettings(ParameterSearch owner)
    {
        this.owner = owner;
        
        // Only enabled is set here, so the three numeric fields keep Java's default of zero until
        // a caller assigns them.
        enabled = false;
    }
}
