package com.BrasaLin;

/** A tool of the interpretation host that MainMenu launches like RepairTool, under its own title. */
public class RebuildTool extends RepairTool {

	public RebuildTool(String title, String trialLabel, String projectName, String projectDir, int columnType,
			ShotRecTables tables) {
		super(title, trialLabel, projectName, projectDir, columnType, tables);
	}
}
