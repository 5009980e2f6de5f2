/*
 * Simulates a scalar wave on a three-dimensional grid with an explicit finite-difference time
 * scheme. setSource picks the source cell, restarts the clock and clears the wave fields.
 * initTaper sizes and fills the per-axis edge weights. advance then runs as many second-order
 * steps as fit in the requested time. Each step shifts the time levels, damps them with the edge
 * weights, injects the rickerWavelet pulse and computes the next level from a seven-point
 * Laplacian, with all fields looked up in the Grid3D by names held in the strings table.
 */
package com.BrasaLin;

public class WaveSimulator
{
	protected int widthX;
	protected int depthZ;
	protected int heightY;
	/**
	 * Per-index edge weights along x, z and y. They start at length 2, initTaper resizes them, and
	 * advance rejects a grid whose dimensions differ from these lengths.
	 */
	protected float[] weightsX = new float[2];
	protected float[] weightsZ = new float[2];
	protected float[] weightsY = new float[2];
	protected double courantFactor = 0.9;
    protected double sourceDelay = 0.02;
    /**
     * Step length in seconds; setSource replaces it with 0.001 times its softness argument.
     */
    protected double timeStep = 0.00025;
    /**
     * Seconds simulated since setSource; stepSecondOrder passes it to the wavelet, so the pulse
     * follows this clock.
     */
    public double elapsedTime;
    /**
     * Source cell indices, clamped by setSource to 0..n−1 on each axis.
     */
    protected int srcX;
    protected int srcZ;
    protected int srcY;
    /**
     * Counts rickerWavelet calls across all instances.
     */
    protected static long callCount = 0;
    /**
     * Field names handed to Grid3D; every field lookup below indexes into this table.
     */
    private static final String[] strings;

    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; ++index) {
            strings[index] = decode(encoded[index]);
        }
        WaveSimulator.callCount = 0L;
    }

    // XORs each character with a repeating five-value key
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; ++pos) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }
    
	/**
	 * Rounds the offset from the grid origin divided by spacing to the nearest cell, then clamps
	 * it: with origin 0 and spacing 10, ox 34 gives 0.5 + 3.4 = 3.9, truncated to 3, and ox −7
	 * gives −0.2, truncated to 0. Exceptions are printed and swallowed, which can leave the state
	 * partly updated.
	 */
	public void setSource(final Grid3D grid, final double ox, final double oy, final double oz, final double softness) {
        try {
            final int widthX = grid.getNx();
            final int depthZ = grid.getNz();
            final int heightY = grid.getNy();
            final double dx = ox - grid.originX();
            final double dy = oy - grid.originY();
            final double dz = oz - grid.originZ();
            this.elapsedTime = 0.0;
            this.timeStep = 0.001 * softness;
            this.srcX = (int)(0.5 + dx / grid.getSpacing());
            this.srcX = Math.max(0, this.srcX);
            this.srcX = Math.min(widthX - 1, this.srcX);
            this.srcZ = (int)(0.5 + dz / grid.getSpacing());
            this.srcZ = Math.max(0, this.srcZ);
            this.srcZ = Math.min(depthZ - 1, this.srcZ);
            this.srcY = (int)(0.5 + dy / grid.getSpacing());
            this.srcY = Math.max(0, this.srcY);
            this.srcY = Math.min(heightY - 1, this.srcY);
            // These are the fields stepSecondOrder uses as the recent, older and next levels, so
            // no earlier wave carries into the new run.
            grid.fill(strings[2], 0.0f);
            grid.fill(strings[0], 0.0f);
            grid.fill(strings[3], 0.0f);
            grid.getField(strings[1]);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Unlike the other methods, this one rethrows after printing, so callers see both failed
     * checks and step errors.
     */
    public void advance(final Grid3D grid, final double mseconds) throws Exception {
        try {
            final int width = grid.getNx();
            final int depth = grid.getNz();
            final int height = grid.getNy();
            grid.getField(strings[10]);
            grid.getField(strings[2]);
            grid.getField(strings[5]);
            // Without these checks the step loops would index weight arrays shorter than the grid.
            if (width != this.weightsX.length) {
                throw new Exception(strings[9]);
            }
            if (depth != this.weightsZ.length || height != this.weightsY.length) {
                throw new Exception(strings[11]);
            }
            // Milliseconds are converted to seconds, divided by timeStep and truncated, so
            // leftover time is dropped: 2.5 ms at a 1 ms step runs 2 steps.
            final int stepCount = (int)(0.001 * mseconds / this.timeStep);
            for (int step = 0; step < stepCount; ++step) {
                this.stepSecondOrder(grid);
                this.elapsedTime += this.timeStep;
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
            throw ex2;
        }
    }
	
	/**
	 * A cosine at 50π rad/s, i.e. 25 cycles per second, under a Gaussian envelope, both centred at
	 * t = 0.02 s, where the value peaks at 1. alpha makes the envelope exp(ln 0.2) = 0.2 at 0.04 s
	 * from the centre, since 0.04² = 0.0016.
	 */
	public static float rickerWavelet(final double t) {
        try {
            final double omega = 157.07963267948966;
            final double alpha = -Math.log(0.2) / 0.0016;
            final double vexp = Math.abs(0.02 - t);
            final double temporal =  Math.cos(omega * vexp) * Math.exp(-alpha * vexp * vexp);
            ++WaveSimulator.callCount;
            return (float)temporal;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0.0f;
        }
    }
	
    /**
     * The order of work matters. Levels are shifted first (recent becomes older, the damped next
     * becomes recent), then the source cell is overwritten, then next is computed. Injecting after
     * the shift keeps the pulse out of the edge damping.
     */
    public void stepSecondOrder(final Grid3D grid) {
        try {
            final int width = grid.getNx();
            final int depth = grid.getNz();
            final int height = grid.getNy();
            final double h = grid.getSpacing();
            final float[][][] next = grid.getField(strings[3]);
            final float[][][] recent = grid.getField(strings[2]);
            final float[][][] older = grid.getField(strings[0]);
            grid.getField(strings[5]);
            final float[][][] velocity = grid.getField(strings[1]);
            grid.getField(strings[6]);
            grid.getField(strings[4]);
            float maxWave = 0.0f;
            for (int i = 0; i < width; ++i) {
                for (int j = 0; j < height; ++j) {
                    float rowMax = 0.0f;
                    for (int k = 0; k < depth; ++k) {
                        // Product of the three axis weights. It is 1 away from the edges, so only
                        // cells near them shrink, a little on every step.
                        final float taper = this.weightsX[i] * this.weightsZ[k] * this.weightsY[j];
                        older[i][j][k] = recent[i][j][k];
                        recent[i][j][k] = taper * next[i][j][k];
                        maxWave = Math.max(maxWave, Math.abs(recent[i][j][k]));
                        rowMax = Math.max(rowMax, Math.abs(recent[i][j][k]));
                    }
                }
            }
            // add source signal
            older[this.srcX][this.srcY][this.srcZ] = 1000.0f * rickerWavelet(this.elapsedTime);
            // With older and recent equal here, 2·recent − older reduces to the injected value,
            // 1000 times the pulse.
            recent[this.srcX][this.srcY][this.srcZ] = 1000.0f * rickerWavelet(this.elapsedTime);
            // compute next wave front
            final double dt = this.timeStep;
            final double timeStepH = dt / h;
            // Index 0 and n−1 are skipped because the stencil reads both neighbours, so the
            // boundary cells of next keep whatever they held.
            for (int i = 1; i < width - 1; ++i) {
                for (int j = 1; j < height - 1; ++j) {
                    for (int k = 1; k < depth - 1; ++k) {
                        final float speed = velocity[i][j][k];
                        // (v·dt/h)². For example, speed 1500, dt 0.00025 and h 10 give 0.0375
                        // squared, which is 0.00140625.
                        final float vvtt = (float)(speed * speed * timeStepH * timeStepH);
                        final float twino = 2.0f * recent[i][j][k] - older[i][j][k];
                        final float lapX = recent[i + 1][j][k] - 2.0f * recent[i][j][k] + recent[i - 1][j][k];
                        final float lapY = recent[i][j + 1][k] - 2.0f * recent[i][j][k] + recent[i][j - 1][k];
                        final float lapZ = recent[i][j][k + 1] - 2.0f * recent[i][j][k] + recent[i][j][k - 1];
                        next[i][j][k] = twino + vvtt * (lapX + lapY + lapZ);
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Shifts and updates a different set of fields with the same pattern, but injects no source,
     * does not advance elapsedTime, and is not called by advance. The update scales the summed
     * second differences of two fields by 2·(0.25 − 0) = 0.5, which averages their Laplacians.
     * Cells within two of any face stay unwritten.
     */
    public void stepFourthOrder(final Grid3D grid) {
        try {
            final int width = grid.getNx();
            final int depth = grid.getNz();
            final int height = grid.getNy();
            double h = grid.getSpacing();
            final float[][][] next = grid.getField(strings[7]);
            final float[][][] current = grid.getField(strings[5]);
            final float[][][] older = grid.getField(strings[8]);
            final float[][][] recent = grid.getField(strings[2]);
            final float[][][] velocity = grid.getField(strings[1]);
            grid.getField(strings[6]);
            grid.getField(strings[4]);
            float maxWave = 0.0f;
            for (int i = 0; i < width; ++i) {
                for (int k = 0; k < depth; ++k) {
                    for (int j = 0; j < height; ++j) {
                        final float taper = this.weightsX[i] * this.weightsZ[k] * this.weightsY[j];
                        older[i][j][k] = current[i][j][k];
                        current[i][j][k] = taper * next[i][j][k];
                        maxWave = Math.max(maxWave, Math.abs(current[i][j][k]));
                    }
                }
            }
            final double dt = this.timeStep;
            final double timeStepH = dt / h;
            for (int i = 2; i < width - 2; ++i) {
                for (int k = 2; k < depth - 2; ++k) {
                    for (int j = 2; j < height - 2; ++j) {
                        final float speed = velocity[i][j][k];
                        final float val = 0.0f;
                        final float pi = 0.25f;
                        next[i][j][k] = (float) (2.0f * current[i][j][k] - older[i][j][k] + speed * speed
                                * timeStepH * timeStepH * (2.0f * (pi - val) * (recent[i + 1][j][k]
                                - 2.0f * recent[i][j][k] + recent[i - 1][j][k] + current[i + 1][j][k]
                                - 2.0f * current[i][j][k] + current[i - 1][j][k] + recent[i][j + 1][k]
                                - 2.0f * recent[i][j][k] + recent[i][j - 1][k] + current[i][j + 1][k]
                                - 2.0f * current[i][j][k] + current[i][j - 1][k] + recent[i][j][k + 1]
                                - 2.0f * recent[i][j][k] + recent[i][j][k - 1] + current[i][j][k + 1]
                                - 2.0f * current[i][j][k] + current[i][j][k - 1])));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Each weight is exp(−(taperRate·d)²), where d counts cells from the inner edge of the taper
     * zone. With taper 20 and rate 0.015, index 0 has d = 20 and weight exp(−0.09) ≈ 0.914, and
     * index 19 has d = 1 and weight ≈ 0.99978. An array is reallocated only when its length
     * differs from the grid.
     */
    public void initTaper(final Grid3D grid, final int taper, final double taperRate) {
        try {
            final int width = grid.getNx();
            final int depth = grid.getNz();
            final int height = grid.getNy();
            if (this.weightsX.length != width) {
                this.weightsX = new float[width];
            }
            if (this.weightsZ.length != depth) {
                this.weightsZ = new float[depth];
            }
            if (this.weightsY.length != height) {
                this.weightsY = new float[height];
            }
            float topTaper = 0.9995f;
            // depth is tapered only at its low end
            for (int z = 0; z < depth; ++z) {
                this.weightsZ[z] = 1.0f;
                if (z < taper) {
                    final double distance = taperRate * (taper - z);
                    this.weightsZ[z] = (float)Math.exp(-(distance * distance));
                }
            }
            for (int x = 0; x < width; ++x) {
                this.weightsX[x] = 1.0f;
                if (x < taper) {
                    final double distance = taperRate * (taper - x);
                    this.weightsX[x] = (float)Math.exp(-(distance * distance));
                }
                // The high end mirrors the low end: width − 1 gets d = taper, the same as index 0.
                // If taper exceeds half the width, both branches apply and this later one wins.
                if (x >= width - taper) {
                    final double distance = taperRate * (x - (width - taper - 1));
                    this.weightsX[x] = (float)Math.exp(-(distance * distance));
                }
            }
            for (int y = 0; y < height; ++y) {
                this.weightsY[y] = 1.0f;
                if (y < taper) {
                    final double distance = taperRate * (taper - y);
                    this.weightsY[y] = (float)Math.exp(-(distance * distance));
                }
                if (y >= height - taper) {
                    final double distance = taperRate * (y - (height - taper - 1));
                    this.weightsY[y] = (float)Math.exp(-(distance * distance));
                }
            }
		}
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
