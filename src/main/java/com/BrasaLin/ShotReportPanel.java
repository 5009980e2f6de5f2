package com.BrasaLin;

import javax.swing.JPanel;

/** A panel that ShotMenu names for an item it never makes; nothing shows it. */
public class ShotReportPanel extends JPanel {
}
