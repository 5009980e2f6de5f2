/*
 * Window listener that ends the process when its window is closing and ignores every other window
 * event. The constructor passes its arguments on to WindowBase and inverts WindowBase.stateFlag
 * when AppContext.sharedFlag is set.
 */
package com.BrasaLin;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

public class ExitOnCloseListener extends WindowBase implements WindowListener
{
public ExitOnCloseListener (ArrayList<ContentItem> items, String paneTitle, int imagePixelCount, int lineCount)
{
	super (items, paneTitle, imagePixelCount, lineCount);
	boolean state = WindowBase.stateFlag;
	if (AppContext.sharedFlag)
		WindowBase.stateFlag = !state;
}

public void windowOpened (WindowEvent e)
{
}

public void windowClosing (WindowEvent e)
{
	int exitCode = confirmClose ? 1 : 0;

	// While stateFlag is clear, a set confirmClose cancels the exit. While it is set, confirmClose
	// instead makes the process exit with status 1.
	if (!WindowBase.stateFlag)
	{
		if (exitCode != 0)
			return;
		exitCode = 0;
	}
	System.exit (exitCode);
}

public void windowClosed (WindowEvent e)
{
}

public void windowIconified (WindowEvent e)
{
}

public void windowDeiconified (WindowEvent e)
{
}

public void windowActivated (WindowEvent e)
{
}

public void windowDeactivated (WindowEvent e)
{
}
}
