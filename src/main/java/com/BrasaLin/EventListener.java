/*
 * Callback contract whose single method receives an ItemRegistry to act upon.
 */
package com.BrasaLin;

public interface EventListener {
    void accept(ItemRegistry registry);
}
