/*
 * Checks the conversion between inline/crossline bins and world coordinates on a rotated 3D grid,
 * the copying of a grid, and the azimuth window test.
 */
package com.SoldeBex.Math;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GridAndAzimuthTest {

	@Test
	void binsAndWorldLocationsConvertBothWays() {
		Grid3D_Conversion grid = new Grid3D_Conversion(1000, 2000, 30, 25, 50);
		grid.setInlineCrossline(4, -3);
		// Inline 4 × bin 25 gives 100 and crossline -3 × bin 50 gives -150; with a 30° azimuth, X
		// = 1000 + 100·sin30 − 150·cos30.
		assertEquals(1000 + 100 * 0.5 - 150 * Math.cos(Math.toRadians(30)), grid.WorldX, 1e-9);
		assertEquals(2000 + 100 * Math.cos(Math.toRadians(30)) + 150 * 0.5, grid.WorldY, 1e-9);
		assertEquals(grid.WorldX, grid.getWorldX(4, -3));
		// A 5-unit offset on each axis stays inside half a bin, so the nearest bin is still (4,
		// -3).
		grid.setWorldLocation(grid.WorldX + 5, grid.WorldY - 5);
		assertEquals(4, grid.Inline);
		assertEquals(-3, grid.Crossline);
	}

	@Test
	void aCloneTakesNewBinSizesWhenPrepared() {
		Grid3D_Conversion grid = new Grid3D_Conversion(0, 0, 0, 10, 10);
		Grid3D_Conversion copy = grid.clone();
		copy.setBinSize(20, 40);
		// New bin sizes on the copy are not used until prepareRangeFinder runs, so this still
		// gives the old spacing of 10.
		assertEquals(10, copy.getWorldY(1, 0));
		copy.prepareRangeFinder();
		assertEquals(20, copy.getWorldY(1, 0), 1e-9);
		assertEquals(40, copy.getWorldX(0, 1), 1e-9);
		assertEquals(20, copy.inlineBinSize());
		// Re-preparing the copy leaves the original's spacing at 10.
		assertEquals(10, grid.getWorldY(1, 0), 1e-9);
		assertEquals(10, grid.crosslineBinSize());
	}

	@Test
	void azimuthsInsideTheLimitsAndOppositeThem() {
		AzimuthSelector selector = new AzimuthSelector();
		selector.setLimits(0, Math.PI / 4, false);
		assertTrue(selector.accept(0.5));
		// An angle one full turn away is taken as the same azimuth.
		assertTrue(selector.accept(0.5 + 2 * Math.PI));
		assertFalse(selector.accept(0.5 + Math.PI));
		assertFalse(selector.accept(-0.1));
		selector.setLimits(0, Math.PI / 4, true);
		// With the last flag true, an angle half a turn from the window (0.5 − π) is also
		// accepted.
		assertTrue(selector.accept(0.5 - Math.PI));
		assertFalse(selector.accept(Math.PI / 2));
		selector.setLimits(-0.2, 0.2, false);
		// For a window that straddles zero, 2π − 0.1 is the same as −0.1 and falls inside it.
		assertTrue(selector.accept(2 * Math.PI - 0.1));
		assertFalse(selector.accept(0.3));
	}
}
