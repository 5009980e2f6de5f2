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
     * @param inner the outer PicksDialog
     * @param image the image to copy
     */
    public PicksImageTransferable(PicksDialog inner, Image image) {
        super();
        this.owner = inner;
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
        DataFlavor[] array = new DataFlavor[1];
        array[0] = DataFlavor.imageFlavor;
        return array;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        boolean res = false;
        DataFlavor[] flavors = this.getTransferDataFlavors();
        int i = 0;

        while (i < flavors.length) {
            DataFlavor target = flavors[i];
            res = flavor.equals(target);
            if (res) {
                break;
            }

            ++i;
        }

        return res;
    }

    Image image;
    final PicksDialog owner;
}
