/*
 * Callback contract for a view of one ensemble: showEnsemble supplies the data, and the setters
 * push the selected and highlighted trace, visible range and axis limits to the view.
 */
package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;

public interface EnsembleView {
    public void showEnsemble (Ensemble ensemble);

    public void setSelectedTrace (int value);

    public void setRange (int start, int count);

    public void setSampleCount (int value);

    public void setOffsetRange (int traceCount, int gapSize);

    public void setAmplitudeRange (double min, double max);

    public void setTimeRange (double min, double max);

    public void setHighlightedTrace (int value);

    public void setFrequencyRange (double min, double max);

    public void setScaleRange (double min, double max);
}
