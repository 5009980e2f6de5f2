/*
 * Declares one callback that populates a ParameterNode from a ParameterTree.
 */
package com.BrasaLin;

import com.SoldeBex.Data.ParameterTree;

public interface ParameterTreeHandler {
	
	void populate(final ParameterNode aNode, final ParameterTree aParameterTree);
	
}
