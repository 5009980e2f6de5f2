package com.BrasaLin;

/** Takes the status messages of a StatusSource. */
public interface StatusListener {

	void handleStatus(StatusSource source, String message);
}
