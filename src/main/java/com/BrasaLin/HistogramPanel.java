package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_Strings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class HistogramPanel extends JPanel {
    
    protected HistogramData data;
    public boolean filled;
    
    final StatsDialog owner;
    
    public HistogramPanel(StatsDialog owner, HistogramData histogramData) {
        super();
        
        this.owner = owner;
        
        data = new HistogramData(owner);
        
        filled = true;
        
        data = histogramData;
    }
    
    protected void paintBackground(Graphics g) {
        
        try {
            Dimension size = getSize();        
            Graphics2D g2D = (Graphics2D)g;

            g2D.setColor(Color.WHITE);
            g2D.fillRect(0, 0, size.width, size.height);
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }
    
    @Override
    public void paintComponent(Graphics g) {
         
        boolean debug = ConflictTabPane.debugFlag;
        
        try {

            Dimension size = getSize();        
            Graphics2D g2D = (Graphics2D)g;

            // The horizontal offset of the plot on each side.
            int offset;
            if (debug) {
                offset = filled ? 1 : 0;
            }
            else {
                if (!filled) {
                    paintBackground(g);
                    return;
                }

                g2D.setColor(Color.LIGHT_GRAY);
                g2D.fillRect(0, 0, size.width, size.height);

                // Return for size.
                if (data.maxCount <= 0) {
                    return;
                }

                offset = 100;
            }
            
            int w = size.width - 30;
            int width = w - offset;
            
            // The offset at the top of the plot.
            int topOffset = width;
            if (!debug) {
                // Return for size
                if (width < 20) return;
                topOffset = 20;
            }
            
            // Similar but for the bottom
            int bottomOffset = 50;
            int bottom = size.height - bottomOffset;
            int height = bottom - topOffset;
            
            // The span the bars are spread over.
            int span = height;
            if (!debug) {
                // Return for size
                if (height < 20) return;
                
                span = width;
            }
            
            double xScale = span / (double)(data.counts.length);
            
            double yScale = height/ (double)data.maxCount;

            g2D.setColor(Color.BLUE);

            for (int i = 0; !debug && i < data.counts.length; i++) {
                if (0 < data.counts[i]) {
                    int x = offset + (int)(i * xScale);
                    int y = (int) (data.counts[i] * yScale);
                    
                   
                    int w2 = (int) (1 + xScale);
                    g2D.fillRect(x, bottom - y, w2, y);
                }
            }
            
            // <editor-fold defaultstate="collapsed" desc="View - Vertical label lines">
            {
                // Draw the axis with tick marks and value labels.

                double range = data.max - data.min;

                int scaleSpan;
                if (debug) {
                    scaleSpan = range < 0.0001 ? -1 : (range == 0.0001 ? 0 : 1);
                }
                else {
                    if (range < 0.0001) return;
                    scaleSpan = width - 1;
                }

                double xScale2 = scaleSpan / range;
                double xOff = 0 - xScale2 * data.min;

                double xUnit = StepSizeCalculator.computeStep(range, 10);

                // Start at the minimum truncated to a multiple of the step size.
                double start = (int) (data.min / xUnit) * xUnit;

                g2D.setFont(Fonts.label);
                int fontHeight = g2D.getFontMetrics().getHeight();

                String label;
                int y = bottom;
                int y2 = y + 6;

                g2D.setColor(Color.BLACK);

                // Draw horizontal line from min to max.
                g2D.drawLine(offset, y, w, y);

                // To prevent the labels from overlapping, which can happen if they are too close together or if they are different lengths.
                int lastEnd = -99999;
                for (double value = start; value < data.max; value+=xUnit) {

                    // Format the value for the given range.
                    label = Tools_Strings.doubleToString(value,
                            range, true);

                    int x = offset + (int) (value * xScale2 + xOff);
                    // Draw a vertical line.
                    g2D.drawLine(x, y, x, y2);

                    // Center the labels
                    int w2 = g2D.getFontMetrics().stringWidth(label);

                    int x2 = x - w2 / 2;

                    if (debug) return;

                    if (x2 > lastEnd + 12) {
                        // This will be the last end position.
                        lastEnd = x + w2 / 2;
                        g2D.drawString(label, x2, y2 + fontHeight);
                    }
                }
            }
            // </editor-fold>
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }
    
}
