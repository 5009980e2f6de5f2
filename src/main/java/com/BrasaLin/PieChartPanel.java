/*
 * Draws a round dial: the panel is cleared to the background colour, a full circle is filled in
 * sliceColor, and a pie slice of sweepAngle degrees centred on startAngle is filled in arcColor,
 * with a second slice opposite it when mirrored is set. The public colour and angle fields are
 * read on every paint, so a caller changes them and repaints.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

import javax.swing.JPanel;

public class PieChartPanel extends JPanel
{
    protected PieChartPanel(PreviewPanel model)
    {
        this.model = model;
    }

    public Color backgroundColor;
    public Color sliceColor;
    public Color arcColor;
    public double startAngle = 0.0D;
    public double sweepAngle = 45.0D;
    public boolean mirrored;
    final PreviewPanel model;

    @Override
    public void paintComponent(Graphics graphics)
    {
        try
        {
            Dimension componentSize = getSize();
            Graphics2D g2d = (Graphics2D) graphics;
            g2d.setColor(this.backgroundColor);
            g2d.fillRect(0, 0, componentSize.width, componentSize.height);
            int x = componentSize.width / 2;
            int y = componentSize.height / 2;
            // The circle leaves a 5-pixel margin inside the smaller dimension; a 200 by 120 panel
            // gives centre (100, 60) and radius 55.
            int radius = Math.min(x, y) - 5;
            g2d.setColor(this.sliceColor);
            g2d.fillOval(x - radius, y - radius, 2 * radius, 2 * radius);
            g2d.setColor(this.arcColor);
            // Starting half a sweep before startAngle centres the slice on it; with the defaults 0
            // and 45 it spans -22.5 to 22.5 degrees, measured counterclockwise from three o'clock.
            Arc2D.Double arc = new Arc2D.Double(x - radius, y - radius, 2 * radius, 2 * radius, this.startAngle - this.sweepAngle / 2.0D, this.sweepAngle, Arc2D.PIE);
            g2d.fill(arc);
            // The mirrored slice points the opposite way
            if (this.mirrored)
            {
                // Adding 180 degrees puts the second slice opposite; with the defaults it spans
                // 157.5 to 202.5 degrees.
                arc = new Arc2D.Double(x - radius, y - radius, 2 * radius, 2 * radius, 180.0D + this.startAngle - this.sweepAngle / 2.0D, this.sweepAngle, Arc2D.PIE);
                g2d.fill(arc);
            }
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }

    {
        // This initializer runs before the constructor body and supplies the default colours, so
        // paintComponent never sees a null colour unless a caller sets one.
        backgroundColor = Color.LIGHT_GRAY;
        sliceColor = Color.RED;
        arcColor = Color.GREEN;
        this.mirrored = false;
    }
}
