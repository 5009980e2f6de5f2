/*
 * Orders parameter nodes by name; a null on either side compares as equal.
 */
package com.BrasaLin;

import java.util.Comparator;

public class ParameterNodeComparator implements Comparator<ParameterNode>
{
	@Override
	public int compare(ParameterNode first, ParameterNode second)
	{
		if (first == null)
			return 0;
		
		if (second == null)
			return 0;
		
		return first.getName().compareTo(second.getName());
	}
}
