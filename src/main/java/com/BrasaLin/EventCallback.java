package com.BrasaLin;

/** Told when a task's saved entry in the ProjectStore changes. */
public interface EventCallback
{
	void onTaskChanged(String name, ParameterNode oldTask, ParameterNode newTask);
}
