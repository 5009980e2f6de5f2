package com.BrasaLin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/** The icons of the program's flags, drawn once per colour, and tab icons made from their bitmaps. */
public class FlagIcons
{
    private static final ImageIcon red = flag(Color.red), green = flag(Color.green.darker()), yellow = flag(Color.yellow), blue = flag(Color.blue);

    public static ImageIcon createIcon(Image bitmap)
    {
        return new ImageIcon(bitmap);
    }

    public static ImageIcon redFlagIcon()
    {
        return red;
    }

    public static ImageIcon greenFlagIcon()
    {
        return green;
    }

    public static ImageIcon yellowFlagIcon()
    {
        return yellow;
    }

    public static ImageIcon blueFlagIcon()
    {
        return blue;
    }

    /** A 16 by 16 flag: a dark pole and a cloth of the given colour. */
    private static ImageIcon flag(Color color)
    {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.darkGray);
        g.fillRect(2, 1, 2, 15);
        g.setColor(color);
        g.fillRect(4, 2, 10, 7);
        g.setColor(Color.black);
        g.drawRect(4, 2, 10, 7);
        g.dispose();
        return createIcon(image);
    }
}
