/*
 * Holds an axis-aligned rectangle as two corner Targets, where a null minimum corner marks empty
 * bounds; union and contains handle empty bounds as special cases, while the coordinate getters
 * need non-empty bounds.
 */
package com.BrasaLin;

public class Bounds {
    public int rows;
    public int cols;
    public double min;
    public double max;

    // the rectangle's corners; none while the bounds are empty
    protected Target m_min;
    protected Target m_max;

    public Bounds() {
    }

    public boolean isEmpty() {
        return m_min == null;
    }

    public Target getMin() {
        return m_min;
    }

    public Target getMax() {
        return m_max;
    }

    /**
     * Valid only on non-empty bounds: with m_min null this throws NullPointerException, as do the
     * other coordinate getters.
     */
    public double getMinX() {
        return m_min.getX();
    }

    public double getMinY() {
        return m_min.getY();
    }

    public double getWidth() {
        return m_max.getX() - m_min.getX();
    }

    public double getHeight() {
        return m_max.getY() - m_min.getY();
    }

    /** The smallest bounds that hold both. */
    public Bounds union(Bounds other) {
        // If either side is empty, the other side is returned as is, not copied, and with both
        // empty other is returned; otherwise, for example, (0,0)-(2,1) with (1,-1)-(3,0) gives
        // (0,-1)-(3,1).
        if (other.isEmpty() || isEmpty()) {
            return isEmpty() ? other : this;
        }
        Bounds both = new Bounds();
        both.m_min = new Target(Math.min(getMinX(), other.getMinX()), Math.min(getMinY(), other.getMinY()));
        both.m_max = new Target(Math.max(m_max.getX(), other.m_max.getX()), Math.max(m_max.getY(), other.m_max.getY()));
        return both;
    }

    public boolean contains(Bounds other) {
        // Empty bounds are contained in anything, while non-empty bounds are never contained in
        // empty ones.
        return other.isEmpty() || !isEmpty() && other.getMinX() >= getMinX() && other.getMinY() >= getMinY()
                && other.m_max.getX() <= m_max.getX() && other.m_max.getY() <= m_max.getY();
    }
}
