/*
 * Sends each mouse click to the static ClickPanel.handleClick, passing along the panel given at
 * construction.
 */
package com.BrasaLin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickAdapter extends MouseAdapter
{
	final ClickPanel owner;

	ClickAdapter(final ClickPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void mouseClicked(final MouseEvent mouseEvent)
	{
		ClickPanel.handleClick(this.owner, mouseEvent);
	}
}
