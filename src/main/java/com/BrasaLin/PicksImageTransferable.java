/*
 * Carries one image to the clipboard and offers only the image flavor. getTransferData returns the
 * held image; it throws UnsupportedFlavorException for any other flavor, and also when the image
 * is null. The owning dialog is kept but not read here.
 */
package com.BrasaLin;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

class PicksImageTransferable implements Transferable {
    /**
     * Initializes a new instance of the PicksImageTransferable class.
     *
     * @param owner the outer PicksDialog
     * @param image the image to copy
     */
    public PicksImageTransferable(PicksDialog owner, Image image) {
        super();
        this.owner = owner;
        this.image = image;
    }

    @Override
    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
        if (!flavor.equals(DataFlavor.imageFlavor)) {
            throw new UnsupportedFlavorException(flavor);
        }

        if (this.image != null) {
            return this.image;
        }

        throw new UnsupportedFlavorException(flavor);
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // A fresh one-element array is built on each call, so a caller that changes it affects
        // nothing here.
        DataFlavor[] array = new DataFlavor[1];
        array[0] = DataFlavor.imageFlavor;
        return array;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // The scan over the one flavor returns true only for an equal imageFlavor.
        boolean supported = false;
        DataFlavor[] flavors = this.getTransferDataFlavors();
        int i = 0;

        while (i < flavors.length) {
            DataFlavor target = flavors[i];
            supported = flavor.equals(target);
            if (supported) {
                break;
            }

            ++i;
        }

        return supported;
    }

    /**
     * Not final, so the image can be replaced after construction.
     */
    Image image;
    final PicksDialog owner;
}
