package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

/** Gives the shot and receiver tables the velocity column of each of the project's layers that they lack. */
public class GrowColumnsTask extends MonitoredTask
{
	@Override
	public boolean execute(IProgressMonitor monitor)
	{
		try {
			AppContext context = AppContext.getInstance();
			int layerCount = AppContext.getProject().layerModel().layerCount();
			for (int layer = 1; layer <= layerCount; layer++) {
				context.ensureShotColumn(Pecos.getColNameVel(layer), 0.0);
				context.ensureReceiverColumn(Pecos.getColNameVel(layer), 0.0);
			}
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
			errorMessage = e.getMessage();
			failed = true;
			return false;
		}
		return true;
	}
}
