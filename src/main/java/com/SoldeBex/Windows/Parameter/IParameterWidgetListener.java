package com.SoldeBex.Windows.Parameter;

/** Told by a parameter editor widget when one of its values changes. */
public interface IParameterWidgetListener {

	void handleParameterWidgetChanged(Object tag);
}
