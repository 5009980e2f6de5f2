package com.SoldeBex.Windows.Shared;

/** Where a running task reports how far it is and what it is doing. */
public interface IProgressMonitor {

	void setPercentDone(double percent);

	void setDescription(String text);

	void setMessage_Level1(String text);

	void setMessage_Level2(String text);
}
