package com.BrasaLin;

import java.awt.Image;

/** The bitmap a tab of a TabbedPanel shows as its icon. */
public class ImageSource {
    public Image Bitmap;

    public ImageSource(Image bitmap) {
        Bitmap = bitmap;
    }
}
