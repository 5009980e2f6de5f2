/*
 * Receives a dialog content when it becomes selected and again when it is deselected.
 */
package com.BrasaLin;

public interface SelectionListener
{
    public void onSelected(DialogContent dialog);

    public void onDeselected(DialogContent dialog);
}
