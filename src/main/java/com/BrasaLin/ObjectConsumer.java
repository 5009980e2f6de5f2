package com.BrasaLin;

public interface ObjectConsumer {

	/**
	 * Accepts an object.
	 * 
	 * @param aObject the object to accept
	 */
	void accept(Object aObject);
	
}
