package com.BrasaLin;

/** A tool of the interpretation host that MainMenu launches like RepairTool, under its own title. */
public class UnitsTool extends RepairTool {

	public UnitsTool(String title, String trialLabel, String projectName, String projectDir, int columnType,
			ShotRecTables tables) {
		super(title, trialLabel, projectName, projectDir, columnType, tables);
	}
}
