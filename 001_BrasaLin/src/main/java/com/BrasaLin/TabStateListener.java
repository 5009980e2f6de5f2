package com.BrasaLin;

public interface TabStateListener
{
	public void onStateChanged(TabContainer tabbedPanel, int entity, boolean state);
}
