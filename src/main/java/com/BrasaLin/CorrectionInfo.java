package com.BrasaLin;

/** What a panel shown in the component desktop tells about itself. */
public interface CorrectionInfo
{
	String getTitle();

	String getHelpText();

	String getDescription();

	boolean isCollapsible();
}
