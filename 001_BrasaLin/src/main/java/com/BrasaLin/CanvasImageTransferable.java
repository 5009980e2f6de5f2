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
            boolean skipMe = ImageCanvas.lenientMode;

            // in lenient mode the image is handed out even when it is null
            if (flavor.equals(DataFlavor.imageFlavor) && (skipMe || this.image != null)) {
                return image;
            }


            throw new UnsupportedFlavorException(flavor);
        } catch (UnsupportedFlavorException unsupportedFlavorException) {
            throw unsupportedFlavorException;
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        DataFlavor[] reply = new DataFlavor[1];
        reply[0] = DataFlavor.imageFlavor;
        return reply;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        boolean skipMe = ImageCanvas.lenientMode;

        DataFlavor[] flavors = getTransferDataFlavors();

        boolean reply = false;
        int i = 0;

        for (; i < flavors.length && reply == false; i++) {
            reply = flavor.equals(flavors[i]);

            // in lenient mode only the first flavor is compared
            if (skipMe) {
                break;
            }


            if (reply == true) {
                return true;
            }
        }

        if (AppContext.toggleLenientMode) {
            ImageCanvas.lenientMode = !skipMe;
        }


        return reply;
    }

    Image image;
    final ImageCanvas owner;
}
