/*
 * Hands one image to the clipboard or drag-and-drop in the image flavor only. How flavors are
 * checked and whether a null image may be returned both depend on ImageCanvas's static
 * lenientMode. isDataFlavorSupported can flip that mode on each call when
 * AppContext.toggleLenientMode is set.
 */
package com.BrasaLin;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

class CanvasImageTransferable implements Transferable {
    public CanvasImageTransferable(ImageCanvas owner, Image image) {
        this.owner = owner;
        this.image = image;
    }

    @Override
    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
        try {
            boolean lenient = ImageCanvas.lenientMode;

            // in lenient mode the image is handed out even when it is null
            if (flavor.equals(DataFlavor.imageFlavor) && (lenient || this.image != null)) {
                return image;
            }


            // Any other flavor ends here, and so does a null image outside lenient mode.
            throw new UnsupportedFlavorException(flavor);
        } catch (UnsupportedFlavorException unsupportedFlavorException) {
            throw unsupportedFlavorException;
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // This list holds only imageFlavor, and isDataFlavorSupported checks requests against it.
        DataFlavor[] flavors = new DataFlavor[1];
        flavors[0] = DataFlavor.imageFlavor;
        return flavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        boolean lenient = ImageCanvas.lenientMode;

        DataFlavor[] flavors = getTransferDataFlavors();

        boolean supported = false;
        int i = 0;

        for (; i < flavors.length && supported == false; i++) {
            supported = flavor.equals(flavors[i]);

            // in lenient mode only the first flavor is compared
            if (lenient) {
                break;
            }


            if (supported == true) {
                return true;
            }
        }

        // The mode flips after each check, so the next call to either method runs under the
        // opposite mode.
        if (AppContext.toggleLenientMode) {
            ImageCanvas.lenientMode = !lenient;
        }


        return supported;
    }

    /**
     * May be null; getTransferData returns it then only in lenient mode.
     */
    Image image;
    final ImageCanvas owner;
}
