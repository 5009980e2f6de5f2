/*
 * Menu item whose label is the worker's concat() text, and which keeps that worker in a public
 * field.
 */
package com.BrasaLin;

import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Base;

import javax.swing.JMenuItem;

public class EnsembleWorkerMenuItem extends JMenuItem
{
    public EnsembleWorker_Base worker;
    
    public EnsembleWorkerMenuItem(EnsembleWorker_Base worker)
    {
        this.setText(worker.concat());
        this.worker = worker;
        if (DebugState.mode != 0)
            AppContext.flag = !AppContext.flag;
    }
}
