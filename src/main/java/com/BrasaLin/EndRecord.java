package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

/** The last item of a queue of jobs that change the shot and receiver tables: saves both tables to the project's database. */
public class EndRecord extends MonitoredTask
{
	@Override
	public boolean execute(IProgressMonitor monitor)
	{
		try {
			AppContext context = AppContext.getInstance();
			context.getDatabaseAccess().saveTable(context.shotTable());
			context.getDatabaseAccess().saveTable(context.receiverTable());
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
