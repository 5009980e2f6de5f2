package com.BrasaLin;

/**
 * The processing window that SettingsMenu reads from its prompt and hands to AppContext.applySettings.
 */
public class ProcessingSettings
{
	public double windowLength;
	public double stepLength;
	public double startValue;
	public double endValue;
}
