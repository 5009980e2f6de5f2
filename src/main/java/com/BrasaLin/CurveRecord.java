package com.BrasaLin;

import com.SoldeBex.Windows.Shared.IProgressMonitor;

/**
 * A queued job that carries the settings its menu item sets (in its parameter tree); running it changes nothing.
 */
public class CurveRecord extends MonitoredTask
{
	@Override
	public boolean execute(IProgressMonitor monitor)
	{
		return true;
	}
}
