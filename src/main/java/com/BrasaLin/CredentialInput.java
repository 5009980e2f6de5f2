/*
 * Stacks three fields vertically, for user name, password and port, and reads them back as trimmed
 * text, a new string and a bounded integer.
 */
package com.BrasaLin;

import com.SoldeBex.Tools.Tools_Widget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

/** The login page's fields: user name, password and port. */
public class CredentialInput extends LinearLayoutWidget {
	protected JTextField usernameField = new JTextField(16);
	protected JPasswordField passwordField = new JPasswordField(16);
	protected JTextField portField = new JTextField(6);

	public CredentialInput() {
		super(Direction.Vertical, 3, null);
		addComponent(usernameField, 0);
		addComponent(passwordField, 0);
		addComponent(portField, 0);
	}

	public String getUsername() {
		return usernameField.getText().trim();
	}

	public String getPassword() {
		// The password comes out as a char array turned into a String, untrimmed, so spaces are
		// kept.
		return new String(passwordField.getPassword());
	}

	public int getPort() {
		// The bounds 0 and 65535 are the full range of TCP port numbers.
		return Tools_Widget.extractInteger(portField, 0, 0, 65535);
	}
}
