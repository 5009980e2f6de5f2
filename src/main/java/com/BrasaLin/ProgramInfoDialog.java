package com.BrasaLin;

import com.SoldeBex.Shared.SharedApplicationData;

import javax.swing.JOptionPane;

/**
 * Shows where the program keeps its files: the home folder, the statics projects and the open project, and the Java
 * version it runs on.
 */
public class ProgramInfoDialog {

	public ProgramInfoDialog() {
		AppContext context = AppContext.getInstance();
		JOptionPane.showMessageDialog(null, String.join("\n", SharedApplicationData.singleton().homeDirectory(),
				SharedApplicationData.staticsProjectPath(), context.hasProject() ? context.projectPath() : "",
				System.getProperty("java.version")));
	}
}
