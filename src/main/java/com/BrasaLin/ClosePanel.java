/*
 * A single button that asks the shared component manager to close all of its components.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.SharedApplicationData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Closes every component that the main window shows, this one too.
 */
public class ClosePanel extends JPanel implements ActionListener {

	public ClosePanel() {
		// The label comes from UIManager, so it follows the current look and feel.
		JButton closeButton = new JButton(UIManager.getString("InternalFrameTitlePane.closeButtonText"));
		add(closeButton);
		closeButton.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		SharedApplicationData.singleton().getComponentManager().closeAllComponents();
	}
}
