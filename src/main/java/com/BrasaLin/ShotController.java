package com.BrasaLin;

import com.SoldeBex.Shared.SharedApplicationData;

/** Opens a shot of the project: asks for its ID and shows its traces (a ShotGatherTab). */
public class ShotController {

	protected static final ShotController s_instance = new ShotController();

	public static ShotController instance() {
		return s_instance;
	}

	public void openShot() {
		ParameterDialog prompt = new ParameterDialog(null, "", "");
		prompt.show();
		if (prompt.accepted) {
			String shot = Integer.toString(prompt.getInt(0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE));
			SharedApplicationData.singleton().getComponentManager().showComponent(new ShotGatherTab(shot), shot, shot);
		}
	}
}
