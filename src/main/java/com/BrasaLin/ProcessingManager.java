package com.BrasaLin;

import java.util.List;

/** Runs some of the jobs queued on the item registry. */
public class ProcessingManager {

	protected static final ProcessingManager s_instance = new ProcessingManager();

	public static ProcessingManager getInstance() {
		return s_instance;
	}

	/** Runs count of the queued jobs from the first on (1 is the first job), those that the queue holds. */
	public TaskThread launch(int count, int first) {
		ItemRegistry items = AppContext.getInstance().getItemRegistry();
		ItemRegistry some = new ItemRegistry();
		for (int index = first - 1; index < Math.min(first - 1 + count, items.itemCount()); index++) {
			some.addItem(items.getItem(index));
		}
		return AppContext.getInstance().m_runner.run(some);
	}
}
