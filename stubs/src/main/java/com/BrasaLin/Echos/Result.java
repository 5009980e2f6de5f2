/* Stand-in for the interpretation host's Java binding (outside code with a native library, not available here): the status of a host call, 0 when it succeeded. */
package com.BrasaLin.Echos;

public class Result {

	private final int status;
	private final String message;

	public Result(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
