/*
 * Implements IProgressMonitor as a non-modal dialog built from a vertical LinearLayoutWidget, with
 * the cancel button pushed right by a stretch. Every setter posts its update to the Swing event
 * thread through invokeLater, so updates show in the order they were made. The button and the
 * close box both call cancel, which disables the button and runs the action, but the window stays
 * open until close is called.
 */
package com.SoldeBex.Windows.Shared;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The window a running task reports to: its description, two message lines and the percent done.
 * Its cancel button, or closing it, runs the cancel action once. The task may call it from any thread.
 */
public class ProgressWindow extends JDialog implements IProgressMonitor, ActionListener {

	protected JLabel descriptionLabel = new JLabel(" ");
	protected JLabel level1Label = new JLabel(" ");
	protected JLabel level2Label = new JLabel(" ");
	protected JProgressBar progressBar = new JProgressBar(0, 100);
	protected JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
	protected Runnable cancelAction;
	/**
	 * Set on the first cancel, after which later clicks or close attempts do nothing. Both callers
	 * run on the event thread.
	 */
	protected boolean cancelled = false;

	public ProgressWindow(String title, Runnable cancelAction) {
		super((java.awt.Frame) null, title, false);
		this.cancelAction = cancelAction;
		LinearLayoutWidget layout = LinearLayoutWidget.vert(3, null);
		layout.addComponent(descriptionLabel, 0);
		layout.addComponent(level1Label, 0);
		layout.addComponent(level2Label, 0);
		layout.addComponent(progressBar, 0);
		LinearLayoutWidget buttons = layout.createHorizontal(0, null, 0);
		buttons.addStretch(10);
		buttons.addComponent(cancelButton, 0);
		cancelButton.addActionListener(this);
		progressBar.setStringPainted(true);
		getContentPane().add(layout, BorderLayout.CENTER);
		// The close box does not dispose the window; the listener below turns it into a cancel,
		// and the task ends the window through close.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		pack();
		// The packed width is raised to at least 420 pixels, and the packed height is kept.
		setSize(Math.max(getWidth(), 420), getHeight());
		setLocationRelativeTo(null);
	}

	/** Closes the window once the task has ended; callable from any thread. */
	public void close() {
		SwingUtilities.invokeLater(this::dispose);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		cancel();
	}

	protected void cancel() {
		if (cancelled)
			return;
		cancelled = true;
		cancelButton.setEnabled(false);
		if (cancelAction != null)
			cancelAction.run();
	}

	@Override
	public void setPercentDone(double percent) {
		// Clamps the value to 0..100 and rounds it, so 42.6 shows as 43 and 130 as 100.
		SwingUtilities.invokeLater(() -> progressBar.setValue((int) Math.round(Math.max(0, Math.min(100, percent)))));
	}

	@Override
	public void setDescription(String text) {
		setText(descriptionLabel, text);
	}

	@Override
	public void setMessage_Level1(String text) {
		setText(level1Label, text);
	}

	@Override
	public void setMessage_Level2(String text) {
		setText(level2Label, text);
	}

	protected void setText(JLabel label, String text) {
		// Null or empty text becomes a single space, like the labels' initial text, so a blank
		// label keeps its line height.
		SwingUtilities.invokeLater(() -> label.setText(text == null || text.isEmpty() ? " " : text));
	}
}
