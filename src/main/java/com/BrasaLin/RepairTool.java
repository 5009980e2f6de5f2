package com.BrasaLin;

import com.BrasaLin.Echos.EchosBridge;
import com.BrasaLin.Echos.XtLineInfo;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A tool run through the interpretation host once its library is loaded: it opens the survey that the
 * project's settings name (study, site, mode) and shows its lines, under the title its caller passes.
 */
public class RepairTool {
	protected String title;
	protected String trialLabel;
	protected String projectName;
	protected String projectDir;
	protected int columnType;
	protected ShotRecTables tables;

	public RepairTool(String title, String trialLabel, String projectName, String projectDir, int columnType,
			ShotRecTables tables) {
		this.title = title;
		this.trialLabel = trialLabel;
		this.projectName = projectName;
		this.projectDir = projectDir;
		this.columnType = columnType;
		this.tables = tables;
	}

	public void run() throws Exception {
		DefaultTableModel lines = new DefaultTableModel(new Object[] { "", "", "" }, 0);
		for (XtLineInfo line : EchosBridge.getLines(projectName, projectDir, columnType))
			lines.addRow(new Object[] { line.getLineNumber(), line.getLineName(), line.getLineText() });
		JOptionPane.showMessageDialog(null, new JScrollPane(new JTable(lines)), title, JOptionPane.PLAIN_MESSAGE);
	}
}
