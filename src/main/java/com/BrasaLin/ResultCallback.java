/*
 * Outcome callback pair; both accept and reject take an untyped result object.
 */
package com.BrasaLin;

public interface ResultCallback {
    public abstract void accept(Object result);
    public abstract void reject(Object result);
}
