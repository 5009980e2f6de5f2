/*
 * A Swing menu item that also carries a label string and a command string as public fields.
 */
package com.BrasaLin;

import javax.swing.JMenuItem;

public class KeyedMenuItem extends JMenuItem
{
	public String label;
	public String command;
	
	public KeyedMenuItem(String label,String command)
	{
		this.label="";
		this.command="";
		this.label=label;
		this.command=command;
	}
}
