package com.BrasaLin;

import java.util.HashMap;

/**
 * A regular 3D grid of named fields of values: nx by ny by nz cells of one spacing from an origin (x, y and z, z up),
 * turned by an angle about the vertical. A point set on it picks the cell whose value getValue reads.
 */
public class Grid3D {

	protected int nx, ny, nz;
	protected double spacing = 1;
	protected double angle;
	protected double[] origin = new double[3];
	protected int[] point = new int[3];
	protected HashMap<String, float[][][]> fields = new HashMap<>();

	/** Sets the counts of cells; the fields are made again at the new size. */
	public void setDimensions(int nx, int ny, int nz) {
		this.nx = nx;
		this.ny = ny;
		this.nz = nz;
		fields.clear();
	}

	public void setAngle(double degrees) {
		angle = degrees;
	}

	public void setSpacing(double spacing) {
		this.spacing = spacing;
	}

	public void setOrigin(double x, double y, double z) {
		origin = new double[] {x, y, z};
	}

	public int getNx() {
		return nx;
	}

	public int getNy() {
		return ny;
	}

	public int getNz() {
		return nz;
	}

	public double getSpacing() {
		return spacing;
	}

	public double originX() {
		return origin[0];
	}

	public double originY() {
		return origin[1];
	}

	public double originZ() {
		return origin[2];
	}

	/** The field of that name, made with zeros when the grid has none. */
	public float[][][] getField(String name) {
		return fields.computeIfAbsent(name, n -> new float[nx][ny][nz]);
	}

	/** A new field of that name, of zeros, in place of any there was. */
	public float[][][] createVolume(String name) {
		fields.remove(name);
		return getField(name);
	}

	public void fill(String name, float value) {
		for (float[][] plane : getField(name)) {
			for (float[] column : plane) {
				java.util.Arrays.fill(column, value);
			}
		}
	}

	/** Picks the cell of the point, in the grid's turned frame; with clamp a point outside takes the nearest cell. */
	public void setPoint(double x, double y, double z, boolean clamp) {
		double turn = Math.toRadians(angle);
		double dx = x - origin[0], dy = y - origin[1];
		double[] local = {dx * Math.cos(turn) + dy * Math.sin(turn), -dx * Math.sin(turn) + dy * Math.cos(turn), z - origin[2]};
		int[] counts = {nx, ny, nz};
		for (int axis = 0; axis < 3; axis++) {
			point[axis] = (int) Math.round(local[axis] / spacing);
			if (clamp) {
				point[axis] = Math.max(0, Math.min(counts[axis] - 1, point[axis]));
			}
		}
	}

	/** The field's value at the point's cell; 0 when the point is outside the grid. */
	public float getValue(String name) {
		if (point[0] < 0 || point[1] < 0 || point[2] < 0 || point[0] >= nx || point[1] >= ny || point[2] >= nz) {
			return 0;
		}
		return getField(name)[point[0]][point[1]][point[2]];
	}
}
