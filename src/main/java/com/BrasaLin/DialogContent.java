/*
 * Lists the project folders found under the statics project path, with OK and Cancel buttons; the
 * list can sit on a tab named after that path, with the open project's name shown above it. Both
 * buttons send their clicks to actionPerformed. There, OK with a selected folder opens it through
 * AppContext and then calls the listener's onSelected. Cancel, or OK with nothing selected, calls
 * onDeselected.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * Lists the statics projects to open one; the listener hears of the choice, or that none was made. The list may
 * stand on a tab of its own, and the open project's name above it.
 */
public class DialogContent extends JPanel implements ActionListener {

	protected SelectionListener listener;
	/**
	 * The folder names are read once, when the panel is built, so folders created later do not
	 * appear until a new panel is made.
	 */
	protected JList<String> projectList = new JList<>(Tools_FileSystem.subdirectories(SharedApplicationData.staticsProjectPath(), false).toArray(new String[0]));
	protected JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
	protected JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));

	public DialogContent(boolean showDisplayTab, SelectionListener listener, boolean showProjectLabel) {
		super(new BorderLayout());
		this.listener = listener;
		if (showProjectLabel) {
			add(new JLabel(AppContext.getInstance().projectName()), BorderLayout.NORTH);
		}
		JScrollPane list = new JScrollPane(projectList);
		if (showDisplayTab) {
			JTabbedPane tabs = new JTabbedPane();
			tabs.addTab(SharedApplicationData.staticsProjectPath(), list);
			add(tabs, BorderLayout.CENTER);
		}
		else {
			add(list, BorderLayout.CENTER);
		}
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);
		add(buttons, BorderLayout.SOUTH);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			// OK with no row selected is handled the same as Cancel.
			if (event.getSource() == okButton && projectList.getSelectedValue() != null) {
				// The project is opened before the listener is told, so onSelected already sees it
				// open; if opening throws, neither listener method is called and the exception
				// goes to ExceptionMonitor.
				AppContext.getInstance().open(projectList.getSelectedValue());
				listener.onSelected(this);
			}
			else {
				listener.onDeselected(this);
			}
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
