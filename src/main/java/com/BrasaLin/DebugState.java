package com.BrasaLin;

import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Sequence;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** The panel that holds and shows a processing sequence of one type, under the name it is given; its statics are the program's state flags, 0 in normal runs. */
public class DebugState extends JPanel
{
    public static int mode;
    public static int counter;
    public static int flag;

    protected EnsembleWorker_Sequence sequence;

    public DebugState(String name, EnsembleWorker_Sequence.SequenceType type)
    {
        super(new BorderLayout());
        setName(name);
        sequence = new EnsembleWorker_Sequence(type);
        add(new SequenceScrollWidget(sequence), BorderLayout.CENTER);
    }

    public EnsembleWorker_Sequence getSequence()
    {
        return sequence;
    }
}
