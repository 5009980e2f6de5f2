/*
 * Holds four double edges of a rectangle tied to an Axis; the constructor sets every edge to zero.
 */
package com.BrasaLin;

public class BoundsRect
{
	public double left;
	public double top;
	public double right;
	public double bottom;
	final Axis owner;

	public BoundsRect(final Axis owner)
	{
		this.owner = owner;
		this.left = 0.0;
		this.top = 0.0;
		this.right = 0.0;
		this.bottom = 0.0;
	}
}
