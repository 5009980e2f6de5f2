package com.BrasaLin;

/** A piece of work that a TaskThread carries out. */
public interface Task
{
	void execute() throws Exception;
}
