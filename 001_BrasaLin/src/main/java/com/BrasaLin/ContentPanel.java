package com.BrasaLin;

import javax.swing.JPanel;

public class ContentPanel extends JPanel {
	
	final EnsembleTracePanel parent;
	
	protected ContentPanel(EnsembleTracePanel parent) {
		super();
		this.parent = parent;
	}

}
