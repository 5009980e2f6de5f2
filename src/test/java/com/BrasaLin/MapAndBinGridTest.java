/*
 * Tests a bin grid turned 30 degrees: a point is placed in its bin, samples are read back by
 * interpolation, empty bins are filled, bins are smoothed and the grid is saved as one text line
 * per bin. A shot bin series is checked for its search radius, and its record is saved to a random
 * access file and read back. The last two tests build a two-table project of point positions and
 * paint a component panel and a map into off-screen images. Each chart coordinate is turned into a
 * pixel through its view's scale and offset, to check a colour or the bin named under the mouse.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Math.Grid3D_Conversion;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;

class MapAndBinGridTest extends TemporaryHome {

	// bins of 25 by 50 from the origin 1000, 2000, inlines along 30 degrees east of north; inlines 5 to 14, crosslines -2 to 2
	static BinGeometry grid() {
		// Inlines 5 to 14 and crosslines -2 to 2 give 10 by 5 bins, the counts checked below.
		// Array indices subtract the first line, so inline 7, crossline 1 is index 2, 3.
		return new BinGeometry(new Grid3D_Conversion(1000, 2000, 30, 25, 50), 5, 14, -2, 2);
	}

	@Test
	void aPointFallsInTheBinWhoseCentreIsWithinHalfABinAndTheIndicesCountFromTheFirstLines() {
		BinGeometry grid = grid();
		double x = grid.getWorldX(7, 1), y = grid.getWorldY(7, 1);
		// 0.4 of an inline step away stays in the bin, 0.6 of a crossline step goes to the next
		grid.setWorldLocation(x + 0.4 * (grid.getWorldX(8, 1) - x), y + 0.4 * (grid.getWorldY(8, 1) - y));
		assertEquals(List.of(7, 1), List.of(grid.Inline, grid.Crossline));
		grid.setWorldLocation(x + 0.6 * (grid.getWorldX(7, 2) - x), y + 0.6 * (grid.getWorldY(7, 2) - y));
		assertEquals(List.of(7, 2), List.of(grid.Inline, grid.Crossline));
		// getX and getY take array indices, not line numbers: inline 7 less 5 is 2 and crossline 1
		// less -2 is 3, so they give the same centre as getWorldX(7, 1).
		assertEquals(x, grid.getX(2, 3), 1e-9);
		assertEquals(y, grid.getY(2, 3), 1e-9);
		assertEquals(List.of(10, 5), List.of(grid.numInline(), grid.numCrossline()));
	}

	@Test
	void samplesOfAPlaneAtEveryBinAreReadBackOnThePlaneBetweenTheCentresAndHeldAtTheEdges() {
		BinGeometry grid = grid();
		grid.setSmoothMode(0);
		for (int il = 5; il <= 14; il++) {
			for (int xl = -2; xl <= 2; xl++) {
				double x = grid.getWorldX(il, xl), y = grid.getWorldY(il, xl);
				// Each bin centre gets one sample of weight 1 on the plane x - 1000 + 2(y - 2000),
				// so every bin holds the plane's value at its centre.
				grid.accumulate(x, y, (float) (x - 1000 + 2 * (y - 2000)), 1);
			}
		}
		// a sample outside the extent is left out
		grid.accumulate(grid.getWorldX(20, 0), grid.getWorldY(20, 0), 1e6f, 1);
		// This point is midway between the centres of bins 9, 0 and 10, 1, where interpolating
		// between the surrounding centres must give back the plane itself, within 0.01.
		double x = (grid.getWorldX(9, 0) + grid.getWorldX(10, 1)) / 2, y = (grid.getWorldY(9, 0) + grid.getWorldY(10, 1)) / 2;
		assertEquals(x - 1000 + 2 * (y - 2000), grid.evaluate(x, y), 0.01);
		// Index 9, 2 is inline 14, crossline 0, on the last inline. Inline 16 lies two bins past
		// it and reads that bin's value rather than extending the plane.
		float last = grid.getValues()[9][2];
		assertEquals(last, grid.evaluate(grid.getWorldX(16, 0), grid.getWorldY(16, 0)), 1e-3);
	}

	@Test
	void emptyBinsAreFilledFromTheFilledBinsAroundThemAndSmoothingMovesBinsByTheDamping() {
		BinGeometry grid = grid();
		grid.setSmoothMode(0);
		grid.accumulate(grid.getWorldX(5, -2), grid.getWorldY(5, -2), 10, 1);
		// Two samples in one bin are averaged by weight: (10 × 1 + 20 × 3) / 4 = 17.5.
		grid.accumulate(grid.getWorldX(5, -2), grid.getWorldY(5, -2), 20, 3);
		grid.accumulate(grid.getWorldX(7, -2), grid.getWorldY(7, -2), 30, 1);
		grid.finish(1);
		float[][] values = grid.getValues();
		assertEquals(17.5, values[0][0], 1e-4);
		// the bin between them is one bin from each
		assertEquals((17.5 + 30) / 2, values[1][0], 1e-4);
		// one pass reaches one bin: the far corner stays empty
		assertEquals(0, values[9][4]);

		// After reset the bins start over, so the single sample at the corner is all that feeds
		// the smoothing.
		grid.reset();
		grid.setSmoothMode(1);
		// A damping of 50 moves a bin half the way to its neighbours' average: 40 + 0.5 × (10 −
		// 40) = 25.
		grid.setDamping(50);
		grid.accumulate(grid.getWorldX(5, -2), grid.getWorldY(5, -2), 40, 1);
		grid.finish(0);
		// the corner's neighbours (itself and three empty bins) average 10: half way from 40 is 25
		assertEquals(25, grid.getValues()[0][0], 1e-4);
	}

	@Test
	void aSavedGridHoldsALineABinWithItsCentreAndValue() throws Exception {
		BinGeometry grid = grid();
		grid.getValues()[2][3] = 4.5f;
		Path file = home.resolve("grid.txt");
		grid.save(file.toString());
		List<String> lines = Files.readAllLines(file);
		assertEquals(50, lines.size());
		assertEquals(7 + " " + 1 + " " + grid.getWorldX(7, 1) + " " + grid.getWorldY(7, 1) + " " + 4.5f, lines.get(2 * 5 + 3));
	}

	@Test
	void aShotBinTakesThePairsWithinTheSearchRadiusAndItsFileRecordReadsBack() throws Exception {
		ShotBinGrid bins = new ShotBinGrid(home.resolve("bins").toString());
		bins.bins.add(new PointSeries(bins, 100, 200));
		// A squared radius of 100 is a radius of 10 around 100, 200. The point 105, 208 lies at 25
		// + 64 = 89 and is taken, while 111, 200 lies at 121 and is left out, so one row remains.
		bins.searchRadiusSq = 100;
		bins.accumulate(105, 208, 7, 9, 1.5f, 2.5f);
		bins.accumulate(111, 200, 8, 10, 1, 1);
		bins.updateAll();
		try (RandomAccessFile file = new RandomAccessFile(home.resolve("bin").toFile(), "rw")) {
			// The record is written at the file's start and read back from position 0 by the
			// constructor that takes the file. The four arrays keep accumulate's arguments in
			// order: key 7, value 9, weight 1.5, size 2.5.
			bins.bins.get(0).save(file);
			file.seek(0);
			PointSeries read = new PointSeries(bins, file);
			assertEquals(List.of(100.0, 200.0, 1), List.of(read.originX, read.originY, read.rowCount));
			assertEquals(List.of(7, 9, 1.5f, 2.5f), List.of(read.keys[0], read.values[0], read.weights[0], read.sizes[0]));
		}
	}

	// a project whose shots stand at 100,100 and 400,300 and whose receiver stands at 250,200
	static AppContext project() {
		AppContext context = AppContext.getInstance();
		context.newProject();
		// The first array goes to table 0 and the second to table 1; each point becomes a row with
		// X in column 0 and Y in column 1.
		double[][][] points = {{{100, 100}, {400, 300}}, {{250, 200}}};
		for (int t = 0; t < 2; t++) {
			Table_Abstract table = context.getTable(t);
			table.column_append("X", DataType.Double);
			table.column_append("Y", DataType.Double);
			for (double[] p : points[t]) {
				int row = table.row_increment();
				table.putDouble(row, 0, p[0]);
				table.putDouble(row, 1, p[1]);
			}
		}
		return context;
	}

	@Test
	void theComponentPanelDrawsEachTableInItsChartInItsColour() {
		project();
		ComponentPanel panel = new ComponentPanel();
		panel.setSize(300, 400);
		panel.doLayout();
		panel.m_grid.layoutPanels();
		// as the shown window lays its charts out
		panel.m_grid.panels.forEach(BooleanOption::doLayout);
		BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		panel.paint(g);
		g.dispose();
		// the shots' chart above, red, the receivers' chart below, blue: each point in its chart
		ChartView shots = panel.m_grid.panels.get(0).getView();
		DebugFlags m = shots.m_mapping;
		// A point's pixel is its coordinate times the chart's scale plus its offset, moved by the
		// chart's place in its panel and the panel's place in the grid; 400, 300 is the second
		// shot.
		int px = shots.getX() + panel.m_grid.panels.get(0).getX() + (int) (m.getHorizontalScale() * 400 + m.getHorizontalOffset());
		int py = shots.getY() + panel.m_grid.panels.get(0).getY() + (int) (m.getVerticalScale() * 300 + m.getVerticalOffset());
		assertEquals(Color.RED.getRGB(), image.getRGB(px, py));
		ChartView receivers = panel.m_grid.panels.get(1).getView();
		m = receivers.m_mapping;
		px = receivers.getX() + panel.m_grid.panels.get(1).getX() + (int) (m.getHorizontalScale() * 250 + m.getHorizontalOffset());
		py = receivers.getY() + panel.m_grid.panels.get(1).getY() + (int) (m.getVerticalScale() * 200 + m.getVerticalOffset());
		assertEquals(Color.BLUE.getRGB(), image.getRGB(px, py));
		// The receiver's pixel lies below the middle of the 400-pixel image, as the receivers'
		// chart is the lower one.
		assertTrue(py > 200);
	}

	@Test
	void theMapShowsTheBinUnderTheMouse() {
		project();
		MapPanel map = new MapPanel();
		map.setSize(500, 400);
		map.doLayout();
		BufferedImage image = new BufferedImage(500, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		map.paint(g);
		g.dispose();
		DebugFlags m = map.m_view.m_mapping;
		// The pixel of 400, 300 is rounded rather than cut, and unlike the component panel no
		// chart or panel position is added before the move event is sent to the view.
		int px = (int) Math.round(m.getHorizontalScale() * 400 + m.getHorizontalOffset());
		int py = (int) Math.round(m.getVerticalScale() * 300 + m.getVerticalOffset());
		map.m_view.dispatchEvent(new MouseEvent(map.m_view, MouseEvent.MOUSE_MOVED, 0, 0, px, py, 0, false));
		// the shot at 400,300 is in bin 12 (300 / 25) of inline and 16 (400 / 25) of crossline
		assertTrue(map.m_position.getText().endsWith("12  16"), map.m_position.getText());
	}
}
