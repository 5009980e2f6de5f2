/*
 * Sortable key of three integers plus kind and index fields. Ordering, equality and hashing all
 * use only primary, secondary and tertiary, so keys that differ only in kind or index compare
 * equal and hash alike.
 */
package com.BrasaLin;

class RowKey implements Comparable<RowKey>
{
    public int kind;
    public int primary;
    public int secondary;
    public int tertiary;
    public int index;

    public RowKey(int kind_, int primary_, int secondary_, int tertiary_, int index_)
    {
        kind = kind_;
        primary = primary_;
        secondary = secondary_;
        tertiary = tertiary_;
        index = index_;
    }
    @Override
    public int compareTo(RowKey other)
    {
        // Compares lexicographically, primary first, then secondary, then tertiary; for example
        // (1,5,0) sorts before (2,0,0) although its secondary part is larger.
        int p=Integer.compare(primary, other.primary);

        if(p!=0)
        {
            return p;
        }

        int s=Integer.compare(secondary, other.secondary);

        if(s!=0)
        {
            return s;
        }

        return Integer.compare(tertiary, other.tertiary);
    }

    @Override
    public boolean equals(Object obj)
    {
        if(!(obj instanceof RowKey))
        {
            return false;
        }

        RowKey other = (RowKey) obj;
        boolean result=primary==other.primary;

        if(result)
        {
            result=secondary==other.secondary;
        }
        if(result)
        {
            result=tertiary==other.tertiary;
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        // The weights 100000 and 100 spread the three parts, e.g. (2,3,4) hashes to 200304; equal
        // keys always give equal hashes.
        return (primary * 100000) + (secondary * 100) + tertiary;
    }
}
