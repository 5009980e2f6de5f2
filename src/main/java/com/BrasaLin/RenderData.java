/*
 * Per-renderer data: value and weight arrays, a dirty flag and the owning renderer.
 */
package com.BrasaLin;

public class RenderData
{
	protected RenderData(Renderer owner)
	{
		this.owner = owner;
	}
	
	public float[] values;
	public float[] weights;
	public boolean dirty;
	final Renderer owner;
}
