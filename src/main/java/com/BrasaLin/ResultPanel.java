package com.BrasaLin;

import javax.swing.JTabbedPane;

/** The tabs on the left of a TableSplitPane. */
public class ResultPanel extends JTabbedPane {
}
