/*
 * Simulates a 3D scalar wave on a Grid3D with explicit second-order time stepping, keeping every
 * field array in the grid under the names held in lookupKeys. setSource snaps a point to the
 * nearest cell, sets the time step and clears three of those arrays. initTaper builds per-axis
 * damping profiles. advance then calls stepField repeatedly; each call rotates the three time
 * levels, injects a pulse at the source cell and applies a seven-point stencil. initTaper must run
 * on a grid of the same size before advance, which rejects tapers whose lengths differ from the
 * grid dimensions.
 */
package com.BrasaLin;

public class AcousticWaveSolver {
  protected int gridNx;
  protected int pulseCount;
  protected int recordInterval;
  /**
   * Per-axis damping factors start with length 2 and are sized to the grid only by initTaper;
   * stepField reads them by cell index.
   */
  protected float[] taperX = new float[2];
  protected float[] taperZ = new float[2];
  protected float[] taperY = new float[2];
  protected double stabilityFactor = 0.9D;
  protected double pulseDelay = 0.02D;
  protected double timeStep = 2.5E-4D;
  /**
   * Clock in seconds: setSource resets it to zero and advance adds timeStep after each stepField
   * call.
   */
  public double simTime;
  protected int sourceX;
  protected int sourceZ;
  protected int sourceY;
  /**
   * Counts ricker calls; the static initializer sets it to zero.
   */
  protected static long callCount = 0L;
  /**
   * Twelve field names used with grid.getField and grid.fill, filled in index order 0 to 11 by the
   * static initializer.
   */
  private static final String[] lookupKeys;
  
  public void setSource(Grid3D grid, double x, double y, double z, double timeStepMs) {
    try {
      int nx = grid.getNx();
      int nz = grid.getNz();
      int ny = grid.getNy();
      double dx = x - grid.originX();
      double dy = y - grid.originY();
      double dz = z - grid.originZ();
      this.simTime = 0.0D;
      // Converts milliseconds to seconds, e.g. 0.5 ms becomes 5.0E-4 s.
      this.timeStep = 0.001D * timeStepMs;
      // Adding 0.5 before the int cast rounds to the nearest cell, e.g. dx = 12.4 with spacing 5
      // gives 2.98 and index 2; the clamps then keep each index inside 0 to n-1, including points
      // off the grid.
      this.sourceX = (int)(0.5D + dx / grid.getSpacing());
      this.sourceX = Math.max(0, this.sourceX);
      this.sourceX = Math.min(nx - 1, this.sourceX);
      this.sourceZ = (int)(0.5D + dz / grid.getSpacing());
      this.sourceZ = Math.max(0, this.sourceZ);
      this.sourceZ = Math.min(nz - 1, this.sourceZ);
      this.sourceY = (int)(0.5D + dy / grid.getSpacing());
      this.sourceY = Math.max(0, this.sourceY);
      this.sourceY = Math.min(ny - 1, this.sourceY);
      // Zeroes the three arrays that stepField uses as current, previous and next, so each run
      // starts from rest.
      grid.fill(lookupKeys[3], 0.0F);
      grid.fill(lookupKeys[1], 0.0F);
      grid.fill(lookupKeys[0], 0.0F);
      grid.getField(lookupKeys[2]);
    } catch(Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  public void advance(Grid3D grid, double durationMs) throws Exception {
    try {
      int nx = grid.getNx();
      int nz = grid.getNz();
      int ny = grid.getNy();
      grid.getField(lookupKeys[11]);
      grid.getField(lookupKeys[3]);
      grid.getField(lookupKeys[6]);
      // Tapers left over from another grid size, or never built by initTaper, fail here before any
      // step runs.
      if (nx != this.taperX.length)
        throw new Exception(lookupKeys[10]); 
      if (nz != this.taperZ.length)
        throw new Exception(lookupKeys[9]); 
      if (ny != this.taperY.length)
        throw new Exception(lookupKeys[9]); 
      // The duration is truncated to whole steps, e.g. 1.1 ms with a 0.5 ms step gives 2 steps and
      // the remaining 0.1 ms is not simulated.
      int steps = (int)(0.001D * durationMs / this.timeStep);
      for (int step = 0; step < steps; step++) {
        stepField(grid);
        this.simTime += this.timeStep;
      } 
    } catch(Exception exception) {
      exception.printStackTrace();
      // Rethrown after printing, unlike the other methods, so callers see failures of the
      // dimension checks.
      throw exception;
    } 
  }
  
  /**
   * Returns a cosine at 50π rad/s (25 cycles per second) under a Gaussian envelope, both centred
   * on t = 0.02 s.
   */
  public static float ricker(double t) {
    try {
      double omega = 157.07963267948966D;
      // Chosen so the envelope falls to 0.2 at an offset of 0.04 s, since 0.04 squared is 0.0016.
      double decay = -Math.log(0.2D) / 0.0016D;
      double offset = Math.abs(0.02D - t);
      double value = Math.cos(omega * offset) * Math.exp(-decay * offset * offset);
      callCount++;
      return (float)value;
    } catch(Exception exception) {
      exception.printStackTrace();
      return 0.0F;
    } 
  }
  
  public void stepField(Grid3D grid) {
    try {
      int nx = grid.getNx();
      int nz = grid.getNz();
      int ny = grid.getNy();
      double spacing = grid.getSpacing();
      float[][][] next = grid.getField(lookupKeys[0]);
      float[][][] current = grid.getField(lookupKeys[3]);
      float[][][] previous = grid.getField(lookupKeys[1]);
      grid.getField(lookupKeys[6]);
      float[][][] velocity = grid.getField(lookupKeys[2]);
      grid.getField(lookupKeys[5]);
      grid.getField(lookupKeys[8]);
      float maxAmplitude = 0.0F;
      // Shift the time levels and damp them with the boundary taper
      for (int ix = 0; ix < nx; ix++) {
        for (int iy = 0; iy < ny; iy++) {
          float rowMax = 0.0F;
          for (int iz = 0; iz < nz; iz++) {
            float taper = this.taperX[ix] * this.taperZ[iz] * this.taperY[iy];
            previous[ix][iy][iz] = current[ix][iy][iz];
            // The taper multiplies on every step, so inside the damping layers amplitude falls
            // geometrically over time.
            current[ix][iy][iz] = taper * next[ix][iy][iz];
            maxAmplitude = Math.max(maxAmplitude, Math.abs(current[ix][iy][iz]));
            rowMax = Math.max(rowMax, Math.abs(current[ix][iy][iz]));
          } 
        } 
      } 
      // Injected after the shift and before the stencil so the update reads it; writing it into
      // both previous and current makes the history term at that cell 2s - s = s.
      previous[this.sourceX][this.sourceY][this.sourceZ] = 1000.0F * ricker(this.simTime);
      current[this.sourceX][this.sourceY][this.sourceZ] = 1000.0F * ricker(this.simTime);
      // The squared ratio times c squared is the Courant factor, e.g. c = 2000, dt = 2.5E-4 and h
      // = 5 give 0.01.
      double ratio = this.timeStep / spacing;
      // The outermost layer is skipped because the stencil reads one neighbour on each side;
      // boundary cells of next keep the values they had, zero after setSource.
      for (int ix = 1; ix < nx - 1; ix++) {
        for (int iy = 1; iy < ny - 1; iy++) {
          for (int iz = 1; iz < nz - 1; iz++) {
            float c = velocity[ix][iy][iz];
            float courant = (float)(c * c * ratio * ratio);
            float history = 2.0F * current[ix][iy][iz] - previous[ix][iy][iz];
            float lapX = current[ix + 1][iy][iz] - 2.0F * current[ix][iy][iz] + current[ix - 1][iy][iz];
            float lapY = current[ix][iy + 1][iz] - 2.0F * current[ix][iy][iz] + current[ix][iy - 1][iz];
            float lapZ = current[ix][iy][iz + 1] - 2.0F * current[ix][iy][iz] + current[ix][iy][iz - 1];
            // Second-order update: twice the present value minus the past, plus the Courant factor
            // times the sum of the three second differences.
            next[ix][iy][iz] = history + courant * (lapX + lapY + lapZ);
            if (ix == this.sourceX && iy == this.sourceY) {
              int atSource = 0;
            } 
          } 
        } 
      } 
    } catch(Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  public void stepFieldHighOrder(Grid3D grid) {
    try {
      int nx = grid.getNx();
      int nz = grid.getNz();
      int ny = grid.getNy();
      double spacing = grid.getSpacing();
      // Reads its three time levels under different names from stepField and takes stepField's
      // current level as a second input, so the two fields step together only if both methods run.
      float[][][] next = grid.getField(lookupKeys[7]);
      float[][][] current = grid.getField(lookupKeys[6]);
      float[][][] previous = grid.getField(lookupKeys[4]);
      float[][][] coupled = grid.getField(lookupKeys[3]);
      float[][][] velocity = grid.getField(lookupKeys[2]);
      grid.getField(lookupKeys[5]);
      grid.getField(lookupKeys[8]);
      float maxAmplitude = 0.0F;
      // Shift the time levels and damp them with the boundary taper
      for (int ix = 0; ix < nx; ix++) {
        for (int iz = 0; iz < nz; iz++) {
          for (int iy = 0; iy < ny; iy++) {
            float taper = this.taperX[ix] * this.taperZ[iz] * this.taperY[iy];
            previous[ix][iy][iz] = current[ix][iy][iz];
            current[ix][iy][iz] = taper * next[ix][iy][iz];
            maxAmplitude = Math.max(maxAmplitude, Math.abs(current[ix][iy][iz]));
          } 
        } 
      } 
      double ratio = this.timeStep / spacing;
      // Bounds leave a two-cell margin, although the stencil below reaches only one cell out.
      for (int ix = 2; ix < nx - 2; ix++) {
        for (int iz = 2; iz < nz - 2; iz++) {
          for (int iy = 2; iy < ny - 2; iy++) {
            float c = velocity[ix][iy][iz];
            float weightLow = 0.0F;
            float weightHigh = 0.25F;
            // The weight term is 2 × (0.25 - 0) = 0.5, so the update adds the average of the two
            // Laplacians, one from coupled and one from current, scaled by the Courant factor.
            next[ix][iy][iz] = 
              (float)(2.0F * current[ix][iy][iz] - previous[ix][iy][iz] + c * c * ratio * ratio * (2.0F * (weightHigh - weightLow) * (coupled[ix + 1][iy][iz]
                  - 2.0F * coupled[ix][iy][iz] + coupled[ix - 1][iy][iz] + current[ix + 1][iy][iz]
                  - 2.0F * current[ix][iy][iz] + current[ix - 1][iy][iz] + coupled[ix][iy + 1][iz]
                  - 2.0F * coupled[ix][iy][iz] + coupled[ix][iy - 1][iz] + current[ix][iy + 1][iz]
                  - 2.0F * current[ix][iy][iz] + current[ix][iy - 1][iz] + coupled[ix][iy][iz + 1]
                  - 2.0F * coupled[ix][iy][iz] + coupled[ix][iy][iz - 1] + current[ix][iy][iz + 1]
                  - 2.0F * current[ix][iy][iz] + current[ix][iy][iz - 1])));
          } 
        } 
      } 
    } catch(Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  public void initTaper(Grid3D grid, int width, double strength) {
    try {
      int nx = grid.getNx();
      int nz = grid.getNz();
      int ny = grid.getNy();
      // Arrays are reallocated only when the size changes; otherwise they are overwritten in
      // place.
      if (this.taperX.length != nx)
        this.taperX = new float[nx]; 
      if (this.taperZ.length != nz)
        this.taperZ = new float[nz]; 
      if (this.taperY.length != ny)
        this.taperY = new float[ny]; 
      float damping = 0.9995F;
      // Z is only tapered at its low end
      for (int iz = 0; iz < nz; iz++) {
        this.taperZ[iz] = 1.0F;
        if (iz < width) {
          // Gaussian ramp: the outermost cell gets exp(-(strength·width)²) and cell width-1 gets
          // exp(-strength²), e.g. strength 0.015 gives about 0.9998 there.
          double d = strength * (width - iz);
          this.taperZ[iz] = (float)Math.exp(-(d * d));
        } 
      } 
      for (int ix = 0; ix < nx; ix++) {
        this.taperX[ix] = 1.0F;
        if (ix < width) {
          double d = strength * (width - ix);
          this.taperX[ix] = (float)Math.exp(-(d * d));
        } 
        // Mirror of the low-end ramp, with d = strength at nx-width rising to strength·width at
        // nx-1; if width exceeds half of nx, this value overwrites the low-end one.
        if (ix >= nx - width) {
          double d = strength * (ix - (nx - width - 1));
          this.taperX[ix] = (float)Math.exp(-(d * d));
        } 
      } 
      for (int iy = 0; iy < ny; iy++) {
        this.taperY[iy] = 1.0F;
        if (iy < width) {
          double d = strength * (width - iy);
          this.taperY[iy] = (float)Math.exp(-(d * d));
        } 
        if (iy >= ny - width) {
          double d = strength * (iy - (ny - width - 1));
          this.taperY[iy] = (float)Math.exp(-(d * d));
        } 
      } 
    } catch(Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  static {
    // Builds the twelve field names by running a state machine once per name, then publishes the
    // array as lookupKeys.
    String[] decoded = new String[12];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int state = -1;
    decode: while (true) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int k = 0; length > k; k++) {
        // Each character is XORed with a key that repeats every five positions.
        chars[k] = (char)(chars[k] ^ ((k % 5 == 0) ? 99 : ((k % 5 == 1) ? 29 : ((k % 5 == 2) ? 38 : ((k % 5 == 3) ? 79 : 54)))));
      } 
      String value = new String(chars).intern();
      // Each state stores the decoded value at the current index, then moves to the next index and
      // next state; state -1 fills index 0, and state 10 fills index 11 and ends the loop.
      switch (state) {
        case 0:
          target[index] = value;
          target = decoded;
          index = 2;
          encoded = "";
          state = 1;
          continue;
        case 1:
          target[index] = value;
          target = decoded;
          index = 3;
          encoded = "";
          state = 2;
          continue;
        case 2:
          target[index] = value;
          target = decoded;
          index = 4;
          encoded = "";
          state = 3;
          continue;
        case 3:
          target[index] = value;
          target = decoded;
          index = 5;
          encoded = "";
          state = 4;
          continue;
        case 4:
          target[index] = value;
          target = decoded;
          index = 6;
          encoded = "";
          state = 5;
          continue;
        case 5:
          target[index] = value;
          target = decoded;
          index = 7;
          encoded = "";
          state = 6;
          continue;
        case 6:
          target[index] = value;
          target = decoded;
          index = 8;
          encoded = "";
          state = 7;
          continue;
        case 7:
          target[index] = value;
          target = decoded;
          index = 9;
          encoded = "";
          state = 8;
          continue;
        case 8:
          target[index] = value;
          target = decoded;
          index = 10;
          encoded = "";
          state = 9;
          continue;
        case 9:
          target[index] = value;
          target = decoded;
          index = 11;
          encoded = "";
          state = 10;
          continue;
        case 10:
          target[index] = value;
          break decode;
        default:
          target[index] = value;
          target = decoded;
          index = 1;
          encoded = "";
          state = 0;
          continue;
      } 
    } 
    lookupKeys = decoded;
    callCount = 0L;
  }
}
