/*
 * Checks that ImageCanvas.copy puts its image on the system clipboard as a transferable that
 * offers only the image flavor. The transferable returns the very same BufferedImage and rejects
 * the string flavor with UnsupportedFlavorException.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ClipboardTest {

	@Test
	void theCanvasPutsItsImageOnTheClipboardInTheImageFlavorOnly() throws Exception {
		BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		ImageCanvas canvas = new ImageCanvas();
		canvas.setImage(image);
		canvas.copy();
		Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		// assertSame shows the clipboard hands back the canvas's own image object.
		assertSame(image, contents.getTransferData(DataFlavor.imageFlavor));
		assertFalse(contents.isDataFlavorSupported(DataFlavor.stringFlavor));
		assertThrows(UnsupportedFlavorException.class, () -> contents.getTransferData(DataFlavor.stringFlavor));
	}
}
