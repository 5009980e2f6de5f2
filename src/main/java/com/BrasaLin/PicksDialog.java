package com.BrasaLin;

import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows the project's trace table, a row a trace, or its pick sets with the count of picked traces of each, as it is
 * made; Ctrl+C puts an image of what it shows on the clipboard.
 */
public class PicksDialog extends JDialog implements TransferOwner {

	public PicksDialog(DisplayMode mode, boolean modal) {
		super((Frame) null, modal);
		try {
			JComponent view;
			if (mode == DisplayMode.Picks) {
				view = new JList<>(new PickSetManager().pickSets());
			}
			else {
				ITraceTable traces = AppContext.getProject().traceTable();
				Table_Memory rows = new Table_Memory();
				traces.populateTable(rows, 0, (int) Math.min(traces.rowCount(), Pecos.MaxQueryRowCount));
				view = new JTable(new FilteredTableModel(null).showAll(rows));
			}
			// without its own transfer handler the focused list or table leaves Ctrl+C to the dialog
			view.setTransferHandler(null);
			add(new JScrollPane(view));
			ImageCanvas.bindCopy(getRootPane(), this::copy);
			setSize(700, 500);
			setLocationRelativeTo(null);
			setVisible(true);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	/** Puts an image of the dialog's content on the clipboard. */
	public void copy() {
		BufferedImage image = new BufferedImage(getContentPane().getWidth(), getContentPane().getHeight(), BufferedImage.TYPE_INT_RGB);
		getContentPane().paint(image.getGraphics());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageTransferable(this, image), null);
	}
}
