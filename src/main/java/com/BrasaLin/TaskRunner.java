package com.BrasaLin;

import com.SoldeBex.Windows.Shared.ProgressWindow;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Runs jobs off the event thread, one after another on a TaskThread, with a progress window that they report to.
 * The window's cancel sets the jobs' cancelled flag; a job that fails has its error message shown. Either ends the
 * run, as does a job that does not finish. After the run the window closes and the views are refreshed.
 */
public class TaskRunner implements ThreadHost
{
	protected final Runnable refresh;

	public TaskRunner(Runnable refresh)
	{
		this.refresh = refresh;
	}

	public TaskThread run(MonitoredTask task)
	{
		return run(List.of(task), refresh);
	}

	/** Runs the registry's items in their order, then tells the registry's listeners. */
	public TaskThread run(ItemRegistry registry)
	{
		List<MonitoredTask> tasks = new ArrayList<>();
		for (int i = 0; i < registry.itemCount(); i++)
			tasks.add(registry.getItem(i));
		return run(tasks, () -> {
			registry.notifyListeners();
			refresh.run();
		});
	}

	protected TaskThread run(List<MonitoredTask> tasks, Runnable after)
	{
		ProgressWindow window = new ProgressWindow(tasks.isEmpty() ? "" : tasks.get(0).title, () -> {
			for (MonitoredTask task : tasks)
				task.cancelled = true;
		});
		window.setVisible(true);
		TaskThread thread = new TaskThread(this, () -> {
			try {
				for (MonitoredTask task : tasks) {
					if (task.cancelled)
						break;
					window.setDescription(task.title);
					task.prepare();
					boolean finished = task.execute(window);
					if (task.failed)
						SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, task.errorMessage, task.title, JOptionPane.ERROR_MESSAGE));
					if (!finished || task.failed)
						break;
				}
			}
			finally {
				window.close();
				SwingUtilities.invokeLater(after);
			}
		});
		thread.start();
		return thread;
	}
}
