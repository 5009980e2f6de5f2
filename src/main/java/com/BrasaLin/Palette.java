/*
 * Shared colour constants; the two translucent blacks are identical, black at alpha 0x64 out of
 * 0xff, and lightGray has the same value as paleGray.
 */
package com.BrasaLin;

import java.awt.Color;

public class Palette {
    public static final Color white =new Color(0xff,0xff,0xff);
    public static final Color lightGray=new Color(0xde,0xde,0xde);
    public static final Color translucentBlack=new Color(0x00,0x00,0x00,0x64);
    public static final Color translucentBlackAlt=new Color(0x00,0x00,0x00,0x64);
    public static final Color paleGray=new Color(0xde,0xde,0xde);
    public static final Color softRed=new Color(0xff,0x80,0x80);
    public static final Color midGray=new Color(0xbc,0xbc,0xbc);
}
