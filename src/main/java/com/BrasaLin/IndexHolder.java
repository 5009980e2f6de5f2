/*
 * Lets an object report and replace a single integer index.
 */
package com.BrasaLin;

public interface IndexHolder {

	int getIndex();
	
	void setIndex(int index);
	
}
