package com.BrasaLin;

import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Data.TraceTable.TraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Seismic.CompressedSeismicFile;
import com.SoldeBex.Seismic.Segy.Segy;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_Chooser;
import com.SoldeBex.Tools.Tools_FileSystem;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget.Direction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * The SEG-Y import: a file, a preview of its traces, and the pages that say where each header is read; accepted,
 * the file's traces and their headers are added to the open project's trace table by a SegyImportTask run through
 * the project's task runner. The dialog is modal and shows itself.
 */
public class ImportDialog extends JDialog implements ActionListener {

	// the 4-byte columns that a new trace table keeps room for in each row
	protected static final int SpareColumns = 32;

	protected SegyImportTask task = new SegyImportTask();
	protected SegyTabbedPane segyPane = new SegyTabbedPane();
	protected Refreshable[] pages;
	protected JTextField pathField = new JTextField(30);
	protected JButton browseButton = new JButton("...");
	protected JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
	protected JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
	protected TaskThread importThread;

	public ImportDialog() {
		super((Frame) null, "", true);
		task.dictionary = segyPane.dictionary;
		pages = new Refreshable[] { new SegyHeaderWidget(task), new SegyHeaderPanel(Ensemble.Table_Shot, task),
				new SegyHeaderPanel(Ensemble.Table_Receiver, task), new SegyDictionaryEditor(Ensemble.Table_Trace, task) };
		LinearLayoutWidget fileRow = new LinearLayoutWidget(Direction.Horizontal, 3, null);
		fileRow.addComponent(pathField, 10);
		fileRow.addComponent(browseButton, 0);
		LinearLayoutWidget layout = LinearLayoutWidget.vert(3, null);
		layout.addComponent(segyPane, 5);
		for (Refreshable page : pages) {
			page.loadEntries();
			layout.addComponent((Component) page, 0);
		}
		LinearLayoutWidget buttons = new LinearLayoutWidget(Direction.Horizontal, 3, null);
		buttons.addStretch(10);
		buttons.addComponent(okButton, 0);
		buttons.addComponent(cancelButton, 0);
		for (JButton button : new JButton[] { browseButton, okButton, cancelButton })
			button.addActionListener(this);
		pathField.addActionListener(this);
		getContentPane().add(fileRow, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(layout), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		setSize(Math.min(getWidth() + 20, screen.width), Math.min(getHeight(), screen.height));
		setLocationRelativeTo(null);
		setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() == browseButton) {
				String path = Tools_Chooser.getFileName();
				if (path != null)
					pathField.setText(path);
			}
			if (e.getSource() == browseButton || e.getSource() == pathField) {
				// the preview reads the file as the pages now place its headers
				for (Refreshable page : pages) {
					page.reset();
					page.loadEntries();
				}
				segyPane.segy.setFileName(pathField.getText());
				segyPane.headerTab.refresh();
				segyPane.traceTab.refresh();
			}
			if (e.getSource() == okButton) {
				for (Refreshable page : pages) {
					if (!page.isInputValid())
						return;
				}
				for (Refreshable page : pages)
					page.reset();
				if (startImport(pathField.getText()))
					dispose();
			}
			if (e.getSource() == cancelButton)
				dispose();
		}
		catch (Exception ex) {
			ExceptionMonitor.add(ex);
		}
	}

	/**
	 * Starts the import of the file into the open project, making the project's trace table and its seismic file
	 * when it has none; false, with the path shown, when the file can't be read as SEG-Y.
	 */
	protected boolean startImport(String path) throws Exception {
		Segy segy = new Segy();
		segy.setFileName(path);
		if (!segy.isFileOK()) {
			JOptionPane.showMessageDialog(this, path, getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		task.segys.add(segy);
		AppContext context = AppContext.getInstance();
		if (context.hasProject() && AppContext.getProject().traceTable() == null)
			new TraceTable(Tools_FileSystem.confirmSubDirectoryExists(context.projectPath(), "Traces"), context.projectName(), new Table_Memory(), SpareColumns);
		if (context.getSeismicFiles().isEmpty()) {
			SeismicFileRef ref = new SeismicFileRef();
			ref.file = new CompressedSeismicFile();
			context.getSeismicFiles().add(ref);
		}
		importThread = context.submit(task);
		return true;
	}
}
