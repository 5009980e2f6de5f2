/*
 * A vertical panel titled strings[0] with three option check boxes and a status label. Callers
 * read each box through its getter, and updateEnabledState sets which boxes can be changed, and
 * the status text, from the settings' enabled flag and RuntimeFlags.mode.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class SettingsPanel extends LinearLayoutWidget {
	protected JLabel statusLabel = new JLabel(strings[2]);
	protected JCheckBox firstCheckBox = new JCheckBox(strings[3]);
	protected JCheckBox secondCheckBox = new JCheckBox(strings[1]);
	protected JCheckBox thirdCheckBox = new JCheckBox(strings[4]);
	/**
	 * The title, every label and both status texts index into this seven-slot table, which the
	 * static block fills once; class initialization ends before any instance field initializer
	 * reads it.
	 */
	private static final String[] strings;

	// Decode the string table
	static {
		String[] temp = new String[7];
		int index = 0;

		String current = "";
		int state = -1;
		decode:
		while (true) {
			String previous = current;
			int previousState = state;

			char[] data = previous.toCharArray();
			for (int i = 0; i < data.length; i++)
				data[i] ^= (i % 5 == 0) ? 32 : (i % 5 == 1) ? 104 : (i % 5 == 2) ? 118 : (i % 5 == 3) ? 90 : 111;
			previous = new String(data).intern();
			temp[index] = previous;

			switch (previousState) {
			default: current = ""; ++index; state = 0; break;
			case 0: current = ""; ++index; state = 1; break;
			case 1: current = ""; ++index; state = 2; break;
			case 2: current = ""; ++index; state = 3; break;
			case 3: current = ""; ++index; state = 4; break;
			case 4: current = ""; ++index; state = 5; break;
			case 5:
				break decode;
			}
		}
		strings = temp;
	}
	
	public SettingsPanel() {
		super(LinearLayoutWidget.Direction.Vertical, 0, strings[0]);

		try {
			this.addComponent(this.firstCheckBox, 0);
			this.addComponent(this.secondCheckBox, 0);
			this.addComponent(this.thirdCheckBox, 0);
			// Run once at build time so the boxes start out matching the current settings.
			this.updateEnabledState();
		} catch (Exception ex) {
			ExceptionMonitor.add(ex);
		}
	}
	
	public boolean isThirdOptionSelected() {
		return this.thirdCheckBox.isSelected();
	}
	
	public boolean isSecondOptionSelected() {
		return this.secondCheckBox.isSelected();
	}
	
	public boolean isFirstOptionSelected() {
		return this.firstCheckBox.isSelected();
	}
	
	public void updateEnabledState() {
		// Example: mode 1 with enabled true turns on the first two boxes, leaves the third as it
		// was and sets strings[6]; only mode 0 with enabled true sets strings[5].
		int mode = RuntimeFlags.mode;
		try {
			boolean enabled = AppContext.getInstance().getSettings().isEnabled();
			this.firstCheckBox.setEnabled(enabled);
			this.secondCheckBox.setEnabled(enabled);
			if (mode == 0) {
				this.thirdCheckBox.setEnabled(enabled);
				if (enabled) {
					this.statusLabel.setText(strings[5]);
					return;
				}
			}
			this.statusLabel.setText(strings[6]);
		} catch (Exception ex) {
			ExceptionMonitor.add(ex);
		}
	}
}
