/*
 * Tests SEG-Y import and the trace index against files that writeSegy writes in a temporary
 * directory. Before and after each test, user.home is switched and the application context is
 * restarted. One test drives the import dialog on the event thread through its dictionary page and
 * then waits on the import thread. Others check that cancelling an add leaves the dictionary rows
 * alone, that the index finds traces by a key pair, and that an index record reads back while a
 * bad one is refused.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.*;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Seismic.Segy.Segy_Dictionary;

import java.awt.Window;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.CleanupMode;
import org.junit.jupiter.api.io.TempDir;

class SegyImportTest {

	@TempDir(cleanup = CleanupMode.NEVER) // the import's task thread may still hold a file as the test ends
	Path home;

	String userHome;

	@BeforeEach
	void useTemporaryHome() {
		// The real home is kept so restoreHome can put it back.
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		AppContextTest.restart();
	}

	@AfterEach
	void restoreHome() {
		AppContextTest.restart();
		System.setProperty("user.home", userHome);
	}

	// a SEG-Y file of IEEE float traces of 4 samples, each with its record number (100 + its index) at byte 9
	static Path writeSegy(Path dir, int traces) throws Exception {
		// The file header is 3600 bytes, a 3200-byte text header and a 400-byte binary header.
		// Each trace then takes a 240-byte header and 4 float samples of 4 bytes; ByteBuffer
		// writes big-endian, as SEG-Y expects.
		ByteBuffer bytes = ByteBuffer.allocate(3600 + traces * (240 + 16));
		// In the binary header: a sample interval of 2000 microseconds at byte 3217, 4 samples per
		// trace at byte 3221, and format code 5, IEEE float, at byte 3225.
		bytes.putShort(3200 + 16, (short) 2000);
		bytes.putShort(3200 + 20, (short) 4);
		bytes.putShort(3200 + 24, (short) 5);
		for (int i = 0; i < traces; i++) {
			// Trace 2, for example, starts at 3600 + 512 = 4112 and holds 102 at 4120, and all its
			// samples are 2.
			int at = 3600 + i * 256;
			bytes.putInt(at + 8, 100 + i);
			for (int s = 0; s < 4; s++)
				bytes.putFloat(at + 240 + 4 * s, i);
		}
		Path file = dir.resolve("line.sgy");
		Files.write(file, bytes.array());
		return file;
	}

	@Test
	void aSegyFileImportedThroughTheDialogLandsInTheProjectsTraceTable() throws Exception {
		AppContext.getInstance().newProject();
		Path segy = writeSegy(home, 3);
		// The dialog is made on the event thread without waiting for it; the loop then checks the
		// open windows every 50 ms until an ImportDialog shows.
		SwingUtilities.invokeLater(ImportDialog::new);
		ImportDialog dialog = null;
		while (dialog == null) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof ImportDialog && w.isShowing())
					dialog = (ImportDialog) w;
		}
		ImportDialog d = dialog;
		SwingUtilities.invokeAndWait(() -> {
			d.pathField.setText(segy.toString());
			// a trace header as the dictionary page's add button makes it, then placed at byte 9 as an integer
			d.task.dictionary.addEntry(Ensemble.Table_Trace, "FFID", DataType.Short, DataType.Double, 0, Segy_Dictionary.Modification.None, 1);
			SegyDictionaryEditor editor = (SegyDictionaryEditor) d.pages[3];
			// loadEntries rebuilds the page's rows from the dictionary, so the entry just added
			// becomes row 0.
			editor.loadEntries();
			editor.rows.get(0).firstByteField.setText("9");
			// The header type combo is indexed by DataType ordinal.
			editor.rows.get(0).headerTypeCombo.setSelectedIndex(DataType.Int.ordinal());
			d.okButton.doClick();
		});
		// OK disposes the dialog, and the test joins importThread before reading the traces; trace
		// 1 carries record number 101.
		assertFalse(d.isDisplayable());
		d.importThread.join();
		ITraceTable traces = AppContext.getProject().traceTable();
		assertEquals(3, traces.rowCount());
		assertEquals(101, traces.getInt(1, traces.column_indexOfColumn("FFID")));
	}

	@Test
	void theDictionaryPageKeepsItsRowsWhenAnAddIsCancelled() throws Exception {
		SegyImportTask task = new SegyImportTask();
		task.dictionary.addEntry(Ensemble.Table_Trace, "FFID", DataType.Short, DataType.Double, 0, Segy_Dictionary.Modification.None, 1);
		SegyDictionaryEditor editor = new SegyDictionaryEditor(Ensemble.Table_Trace, task);
		editor.loadEntries();
		SwingUtilities.invokeLater(editor.addButton::doClick);
		// The add button's question appears in a JOptionPane, and setting its value to
		// CANCEL_OPTION answers it.
		JOptionPane pane = TaskRunnerTest.find(TaskRunnerTest.showing(w -> TaskRunnerTest.find(w, JOptionPane.class, p -> true) != null), JOptionPane.class, p -> true);
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.CANCEL_OPTION));
		// An empty task run to completion on the event thread lets every event queued before it,
		// including the cancel's handling, finish first.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("FFID", editor.rows.get(0).nameLabel.getText());
	}

	@Test
	void theIndexFindsATraceByInlineAndCrossline() throws Exception {
		SegyTraceIndex index = new SegyTraceIndex(writeSegy(home, 4).toString());
		FileHeader position = new FileHeader(5, 7);
		position.format = 2;
		position.version = 1;
		// The index maps the key pair 5, 7 to this header. The pair is ordered, so 7, 5 is not
		// found.
		index.index.put(position, 5, 7);
		assertTrue(index.hasTrace(5, 7));
		assertFalse(index.hasTrace(7, 5));
		Ensemble ensemble = new Ensemble();
		index.loadTraces(ensemble, 5, 7);
		assertEquals(2, ensemble.traceCount());
		float[] samples = new float[4];
		ensemble.trace(1).data().copyToArray(samples);
		// The second trace loaded has samples of 2, the value writeSegy gave the file's third
		// trace.
		assertEquals(2f, samples[0]);
	}

	@Test
	void anIndexRecordReadsBackAndABadOneIsRefused() throws Exception {
		Path file = home.resolve("index");
		try (RandomAccessFile out = new RandomAccessFile(file.toFile(), "rw")) {
			FileHeader header = new FileHeader(5, 7);
			header.format = 3;
			header.writeTo(out);
			// the same record with another first number
			out.writeInt(12345);
			out.writeInt(1000);
			out.write(new byte[24]);
		}
		try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r")) {
			FileHeader read = new FileHeader(in);
			// Reading the first record gives back the 7 passed to the constructor as traceCount
			// and keeps the format 3.
			assertEquals(7, read.traceCount);
			assertEquals(3, read.format);
			// The second read starts where the first stopped, on the record with 12345, and is
			// refused with an exception.
			assertThrows(Exception.class, () -> new FileHeader(in));
		}
	}
}
