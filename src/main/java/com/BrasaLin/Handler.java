/*
 * A callback that receives one object of any type.
 */
package com.BrasaLin;

public interface Handler {
    void accept(Object obj);
}
