/*
 * Abstract base for interactive geometry tools: subclasses apply mouse picks and header events,
 * reset themselves, and track an anchor and current point.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.GenericObjectListener;

public abstract class GeometryTool extends GenericObjectListener
{
    public boolean enabled = false;
    
    public abstract void applyPick(MouseEventData event);
    public abstract void applyHeader(DataEventData event);
    
    public double anchorX = 0.0;
    public double anchorY = 0.0;
    
    public double currentX = 0.0;
    public double currentY = 0.0;
    
    public abstract void reset();
    
    /**
     * Static, so one value is shared by every tool.
     */
    public static int counter;
}
