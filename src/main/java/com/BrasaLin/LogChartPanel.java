/*
 * Draws data.values as a bar chart on a base-10 logarithmic y-axis. When the mouse moves, it picks
 * the bar nearest the pointer and broadcasts itself to listeners with selectedIndex updated.
 * paintComponent stores each bar's x center in barCenters and sets painted only after a complete
 * draw. mouseMoved returns until that flag is true, so selection uses positions from the last
 * finished paint.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

public class LogChartPanel extends JPanel implements MouseMotionListener {
	//Variables
	public RecordHeader data=null;
	public boolean painted=false;
	/**
	 * Starts as 100 zeros and is replaced in paintComponent whenever its length differs from the
	 * number of values.
	 */
	public int[] barCenters=new int[100];
	public Color background;
	public GenericObjectListener listeners=new GenericObjectListener();
	public int selectedIndex=0;
	final FilterListWidget owner;
	private static final String label;
	static {
		//decode the stored chart label
		char[] cs="".toCharArray();
		for (int n=0;n<cs.length;n++) {
			int key;
			switch (n%5) {
				case 0: key=82; break;
				case 1: key=34; break;
				case 2: key=44; break;
				case 3: key=18; break;
				default: key=45; break;
			}
			cs[n]=(char)(cs[n]^key);
		}
		label=new String(cs).intern();
	}
	//constructor
	public LogChartPanel(final FilterListWidget owner) {
		super();
		this.owner=owner;
		this.setPreferredSize(new Dimension(400,150));
		this.addMouseMotionListener(this);
	}
	//methods
	@Override
	public void mouseDragged(MouseEvent arg0) {
	}
	@Override
	public void mouseMoved(MouseEvent e) {
		try {
			// Before a full paint, barCenters holds no real positions.
			if (!this.painted) return;
			int i,
				diff,
				bestDiff=100000,
				bestIndex=0;
			//find the bar whose center is closest to the mouse
			for (i=0;i<this.barCenters.length;i++) {
				diff=Math.abs(e.getX()-this.barCenters[i]);
				// The strict comparison sends ties to the lower index: with the pointer at x=150
				// and centers at 140 and 160, bar 0 stays selected.
				if (diff<bestDiff) {
					bestIndex=i;
					bestDiff=Math.abs(e.getX()-this.barCenters[i]);
				}
			}
			this.selectedIndex=bestIndex;
			// The payload is null; listeners read selectedIndex from the panel passed as source.
			listeners.broadcast(this, null);
		} catch (Exception e2) {
			ExceptionMonitor.add(e2);
		}
	}
	@Override
	public void paintComponent(Graphics graphics) {
		try {
			// Cleared first, so null data or an exception part-way through leaves mouse selection
			// off until a later paint completes.
			this.painted=false;
			Dimension d=this.getSize();
			Graphics2D g2=(Graphics2D)graphics;
			g2.setColor(background);
			g2.fillRect(0,0,d.width,d.height);
			if (this.data==null) return;
			//set vars
			int i,
				x,
				y,
				leftMargin=90,
				bottomMargin=40;
			double slope;
			//determine bar sizes, and drawing start x
			int 	barSpacing=Math.max((d.width-leftMargin)/this.data.values.length,5),
					barDraw=barSpacing-3,
					barWidthHalf,
					extraSpace;
			// Forces an odd bar width so the bar is symmetric around its center: a spacing of 41
			// gives 38, bumped to 39, so 19 px on each side.
			if (barDraw%2==0) {barDraw++;}
			barWidthHalf=barDraw/2;
			extraSpace=barSpacing-barDraw;
			//determine the log scale of the y-axis
			int 	maxScale=this.data.maxValue(),
					scaleCount=10;
			// Finds the smallest power of ten at or above the maximum: 350 steps 10, 100, 1000.
			// Any maximum up to 10 keeps 10.
			while (maxScale>scaleCount) {
				scaleCount=scaleCount*10;
			}
			//get slope, etc, and draw vertical axis lines
			int axisBottomError=7;
			int axisBottom=(d.height-bottomMargin);
			int verticalY=axisBottom-axisBottomError;
			// Negative slope maps log values upward. For height 150 and scaleCount 1000:
			// axisBottom=110, verticalY=103, slope=-96/3=-32. So 1 plots at y=103, 7 px above the
			// axis, and 1000 plots at y=7.
			slope=((axisBottomError-verticalY)/Math.log10(scaleCount));
			int intercept=verticalY;
			i=1;
			FontMetrics metrics=g2.getFontMetrics();
			int hgt=metrics.getHeight();
			// One grid line per power of ten up to scaleCount, labelled right-aligned 3 px left of
			// the margin.
			while (i<=scaleCount) {
				y=(int)((Math.log10(i)*slope)+intercept);
				g2.setColor(Color.LIGHT_GRAY);
				g2.drawLine(leftMargin,y,d.width,y);
				String text=Integer.toString(i);
				int adv=g2.getFontMetrics().stringWidth(text);
				g2.setColor(Color.black);
				g2.drawString(text,leftMargin-adv-3,y+4);
				i=i*10;
			}
			//vertical line on our axis
			g2.setColor(Color.LIGHT_GRAY);
			g2.drawLine(leftMargin,0,leftMargin,axisBottom);
			//draw horizontal lines on our axis
			g2.drawLine(leftMargin,axisBottom,d.width,axisBottom);
			//draw the vertical bars for each value, and the data labels along the x-axis
			int x2=0;
			if (barCenters.length!=this.data.values.length) barCenters=new int[this.data.values.length];
			x=leftMargin+1+barSpacing/2;
			int lastTextX=-9999;
			for (i=0;i<this.data.values.length;i++) {
				barCenters[i]=x;
				// Values below 1 get no bar, since their log would fall at or below the 1-line.
				// They still get a center and an x label.
				if (this.data.values[i]>=1) {
					//bar
					y=(int)((Math.log10(this.data.values[i])*slope)+intercept);
					g2.setColor(Color.BLUE);
					for (int n=-barWidthHalf;n<=barWidthHalf;n++) {g2.drawLine(x+n,axisBottom,x+n,y);}
				}
				//horizontal axis title, skipped where it would overlap the previous one
				y=axisBottom+2;
				String text=Integer.toString(i+1);
				int adv=g2.getFontMetrics().stringWidth(text);
				x2=x-adv/2;
				// Labels are 1-based. lastTextX adds a 12 px gap after each drawn label, and a
				// label whose left edge is not past it is skipped.
				if (x2>lastTextX) {
					g2.setColor(Color.black);
					g2.drawString(text,x-adv/2,y+hgt);
					lastTextX=x2+adv+12;
				}
				x+=barSpacing;
			}
			//draw chart label
			g2.setColor(Color.black);
			// The text starts at the horizontal middle rather than being centered on it.
			g2.drawString(label,d.width/2,d.height-3);
			this.painted=true;
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

}
