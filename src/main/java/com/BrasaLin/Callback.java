/*
 * Single-method interface that hands a SequenceView to an implementing processor.
 */
package com.BrasaLin;

public interface Callback
{
    void process(SequenceView file);
}
