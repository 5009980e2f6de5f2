/*
 * A graph layer that draws a red grid of lines over the survey's extent. buildLines reads x/y
 * points from two tables and converts each one to inline/crossline through the shared grid
 * conversion, tracking the minimum and maximum of each. It then places lines at step multiples
 * inside that range and converts their end points back to world coordinates. draw maps those world
 * coordinates to screen pixels on paint pass 1. The constructor builds the lines once; call
 * buildLines again to rebuild them from current data.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Math.Grid3D_Conversion;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Shared.Range_Double;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class SurveyBoundsOverlay implements GraphLayer
{
	protected int crosslineStep = 1;

	protected int inlineStep = 1;

	protected int minInline;

	protected int maxInline;

	protected int minCrossline;

	protected int maxCrossline;

	protected ArrayList<GeometryRecord> crosslineSegments = new ArrayList<>();

	protected ArrayList<InlineSegment> inlineSegments = new ArrayList<>();

	public SurveyBoundsOverlay(int inlineStepArg, int crosslineStepArg)
	{
		try
		{
			// Steps are clamped to at least 1, so the stepping loops in buildLines always advance.
			this.crosslineStep = Math.max(1, crosslineStepArg);
			this.inlineStep = Math.max(1, inlineStepArg);
			buildLines();
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}

	public void buildLines()
	{
		try
		{
			this.inlineSegments.clear();
			this.crosslineSegments.clear();
			// The extremes start at opposite sentinels so that the first point read sets both the
			// minimum and the maximum. With no rows at all, the minimum stays above the maximum.
			this.maxInline = Integer.MIN_VALUE;
			this.minInline = Integer.MAX_VALUE;
			this.maxCrossline = Integer.MIN_VALUE;
			this.minCrossline = Integer.MAX_VALUE;
			loadExtent(strings[4]);
			loadExtent(strings[3]);
			// no point was read: there are no lines to build
			if (this.minInline > this.maxInline)
			{
				return;
			}
			// Rounds to the first step multiple at or above minCrossline. With minCrossline 103
			// and step 10, integer division gives 100, and the loop below raises it to 110. For
			// negatives, division truncates toward zero: -7 with step 5 gives -5, which is already
			// at or above -7.
			int crossline = this.minCrossline / this.inlineStep * this.inlineStep;
			while (crossline < this.minCrossline)
			{
				crossline += this.inlineStep;
			}
			// no grid line falls inside the range: start from its middle instead
			if (crossline > this.maxCrossline)
			{
				// For example, with a range of 101 to 108 and step 10, the first multiple is 110,
				// so one line goes at 104 instead.
				crossline = (this.maxCrossline + this.minCrossline) / 2;
			}
			// The test is strict, so no line is made at exactly maxCrossline. If min and max are
			// equal, the midpoint equals max and no line is built.
			while (crossline < this.maxCrossline)
			{
				// Each of these segments runs along the full inline range at a fixed crossline.
				InlineSegment seg = new InlineSegment();
				seg.crossline = crossline;
				seg.endInline = this.maxInline;
				seg.startInline = this.minInline;
				this.inlineSegments.add(seg);
				crossline += this.inlineStep;
			}
			int inline = this.minInline / this.crosslineStep * this.crosslineStep;
			while (inline < this.minInline)
			{
				inline += this.crosslineStep;
			}
			// no grid line falls inside the range: start from its middle instead
			if (inline > this.maxInline)
			{
				inline = (this.maxInline + this.minInline) / 2;
			}
			while (inline < this.maxInline)
			{
				// These segments run along the full crossline range at a fixed inline. The
				// record's fields carry the values: dataType holds the top crossline, sampleCount
				// the bottom crossline, and traceCount the inline.
				GeometryRecord seg = new GeometryRecord();
				seg.dataType = this.maxCrossline;
				seg.sampleCount = this.minCrossline;
				seg.traceCount = inline;
				this.crosslineSegments.add(seg);
				inline += this.crosslineStep;
			}
			Grid3D_Conversion conv = AppContext.getInstance().getGridConversion();
			for (InlineSegment seg : this.inlineSegments)
			{
				seg.startX = conv.getWorldX(seg.startInline, seg.crossline);
				seg.startY = conv.getWorldY(seg.startInline, seg.crossline);
				seg.endX = conv.getWorldX(seg.endInline, seg.crossline);
				seg.endY = conv.getWorldY(seg.endInline, seg.crossline);
			}
			for (GeometryRecord seg : this.crosslineSegments)
			{
				// World start x/y are stored in minValue/maxValue and world end x/y in
				// step/origin. draw reads them in that same pairing.
				seg.minValue = conv.getWorldX(seg.traceCount, seg.sampleCount);
				seg.maxValue = conv.getWorldY(seg.traceCount, seg.sampleCount);
				seg.step = conv.getWorldX(seg.traceCount, seg.dataType);
				seg.origin = conv.getWorldY(seg.traceCount, seg.dataType);
			}
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}

	/**
	 * Widens the stored inline/crossline extremes with every point in the named table. Its own try
	 * means a failure on one table still keeps the points already read and lets the other table
	 * add its points.
	 */
	protected void loadExtent(String name)
	{
		try
		{
			Grid3D_Conversion conv = AppContext.getInstance().getGridConversion();
			String queryText = strings[2] + name;
			// The row count is capped at Pecos.MaxQueryRowCount, so points past that limit do not
			// affect the extent.
			Table_Abstract table = getDatabase().queryTable(name, queryText, Pecos.MaxQueryRowCount);
			int xi = table.column_indexOfColumn(strings[0]);
			int yi = table.column_indexOfColumn(strings[1]);
			for (int i = 0; i < table.row_count(); i++)
			{
				double x = table.getDouble(i, xi);
				double y = table.getDouble(i, yi);
				// The conversion object is stateful and shared. Its Inline and Crossline fields
				// are read right after setWorldLocation, before anything else can move it.
				conv.setWorldLocation(x, y);
				this.maxInline = Math.max(this.maxInline, conv.Inline);
				this.minInline = Math.min(this.minInline, conv.Inline);
				this.maxCrossline = Math.max(this.maxCrossline, conv.Crossline);
				this.minCrossline = Math.min(this.minCrossline, conv.Crossline);
			}
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}

	protected DatabaseAccess getDatabase()
	{
		try
		{
			return AppContext.getInstance().getDatabaseAccess();
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
		return null;
	}

	@Override
	public boolean hasRange(int graphViewIndex)
	{
		// Returning false, together with the empty expandBounds methods, means this layer never
		// widens the view's bounds.
		return false;
	}

	@Override
	public int getPassCount(int graphViewIndex)
	{
		return 1;
	}

	@Override
	public void draw(DataEventData ded, int graphViewIndex)
	{
		try
		{
			// Lines are drawn only on the pass whose index is 1; every other pass returns at once.
			if (ded.paintPass != 1) {
				return;
			}
			DebugFlags dataView = ded.paintData;
			Graphics2D g = ded.graphics;
			double scaleX = dataView.getHorizontalScale();
			double offsetX = dataView.getHorizontalOffset();
			double scaleY = dataView.getVerticalScale();
			double offsetY = dataView.getVerticalOffset();
			g.setColor(Color.red);
			g.setStroke(ColorUtils.lineStroke);
			for (InlineSegment seg : this.inlineSegments)
			{
				// Screen position is scale times world plus offset, cut to int. With scale 0.5,
				// world 1000 and offset 20, the result is 520.
				int x1 = (int)(scaleX * seg.startX + offsetX);
				int y1 = (int)(scaleY * seg.startY + offsetY);
				int x2 = (int)(scaleX * seg.endX + offsetX);
				int y2 = (int)(scaleY * seg.endY + offsetY);
				g.drawLine(x1, y1, x2, y2);
			}
			for (GeometryRecord seg : this.crosslineSegments)
			{
				int x1 = (int)(scaleX * seg.minValue + offsetX);
				int y1 = (int)(scaleY * seg.maxValue + offsetY);
				int x2 = (int)(scaleX * seg.step + offsetX);
				int y2 = (int)(scaleY * seg.origin + offsetY);
				g.drawLine(x1, y1, x2, y2);
			}
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}

	@Override
	public void expandBounds(Range_Double worldRange, Range_Double worldDomain, int graphViewIndex) {}

	@Override
	public void expandBoundsAxis(Range_Double dataRange, int graphViewIndex) {}

	// Encoded texts are XOR-decoded when the class loads
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 28;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 60;
					break;
				case 3:
					key = 30;
					break;
				default:
					key = 39;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] strings = {
			decode(""), decode(""), decode(""), decode(""), decode("") };
}
