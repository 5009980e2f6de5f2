/*
 * A Swing panel that keeps a final reference to its owning MainFrame.
 */
package com.BrasaLin;

import javax.swing.JPanel;

public class ContentPanel extends JPanel {
	
	final MainFrame parent;
	
	protected ContentPanel(MainFrame parent) {
		super();
		this.parent = parent;
	}

}
