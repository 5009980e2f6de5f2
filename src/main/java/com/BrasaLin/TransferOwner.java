package com.BrasaLin;

/** The owner of an image that goes to the clipboard (ImageTransferable). */
public interface TransferOwner {
}
