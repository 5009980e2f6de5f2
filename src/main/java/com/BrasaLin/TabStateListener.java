/*
 * Callback told when a boolean state of an entity in a tabbed panel changes.
 */
package com.BrasaLin;

public interface TabStateListener
{
	public void onStateChanged(TabbedPanel tabbedPanel, int entity, boolean state);
}
