/*
 * Groups a button, three combo wrappers and a text field owned by a ControlPanel so they can be
 * shown or hidden together; the constructor builds each control, taking the button and first combo
 * text from strings decoded once when the class loads.
 */
package com.BrasaLin;

import com.SoldeBex.Windows.Shared.ComboStringListWrapper;

import javax.swing.JButton;
import javax.swing.JTextField;

public class ConfigControls {
	
	// parent
	final ControlPanel owner;
	
	public ComboStringListWrapper firstCombo;
	
	public ComboStringListWrapper secondCombo;
	
	public JTextField textField;
	
	public ComboStringListWrapper thirdCombo;
	
	
	public JButton button;

	
	// strings are stored xor-encoded and decoded when the class is loaded
	private static final String[] strings;

	
	/**
	 * Reads strings[0] and strings[1], which the static block has already filled because class
	 * initialization finishes before any instance is made.
	 */
	protected ConfigControls(final ControlPanel parent) {
		this.owner = parent;

		this.button = new JButton(strings[1]);

		this.firstCombo = new ComboStringListWrapper(strings[0]);

		this.secondCombo = new ComboStringListWrapper();

		this.textField = new JTextField("");

		this.thirdCombo = new ComboStringListWrapper();
		
		
	}


	/**
	 * Applies one flag to all five controls so the group never ends up partly visible.
	 */
	public void setControlsVisible(boolean visibility) {

		this.button.setVisible(visibility);
		
		this.firstCombo.setVisible(visibility);
		
		this.secondCombo.setVisible(visibility);
		
		this.textField.setVisible(visibility);

		this.thirdCombo.setVisible(visibility);
		
		
	}

	
	
	/**
	 * XORs each char with a key cycling through five values by position, so index 5 reuses the key
	 * of index 0, then interns the result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 121;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 40;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	} // decode method

	static {
		// Element order fixes the indexes the constructor reads, so reordering changes which text
		// the button and first combo get.
		String[] encoded = new String[] {
		"", ""
		};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}
	

}
