/*
 * Builds a regular grid of cells and accumulates scattered samples into it, then fits a per-cell
 * straight line that predicts companion from value. Each sample is added to a square window of
 * cells around its location, sized by smoothLevel, which updates a hit count and running sums of
 * value, value squared, value times companion, and companion. Call the constructor first (it
 * allocates the grid), then addSample for each sample, then fillGaps. fillGaps fits slope and
 * intercept where a cell has enough hits and copies weighted averages into the rest. Failures are
 * recorded with ExceptionMonitor and rethrown to the caller.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

public class GridAccumulator extends GridBase {
   /**
    * Largest hit count any cell has reached, raised by addSample and never lowered.
    */
   protected int maxCount = 0;
   /**
    * Number of samples whose window covered each cell; fillGaps fits only cells with at least six.
    */
   public int[][] hitCounts = null;
   public float[][] sums = null;
   public float[][] sumSquares = null;
   /**
    * Per-cell sum of value times companion, the cross term the fit needs.
    */
   public float[][] sumCross = null;
   public float[][] companionSums = null;
   /**
    * Fit weight, which is the hit count for fitted cells or the summed inverse-distance weight for
    * interpolated ones.
    */
   public float[][] weights = null;
   /**
    * Marks cells whose slope and intercept are set; fillGaps clears and rebuilds it on each call.
    */
   public boolean[][] filled = null;
   public float[][] slopes = null;
   public float[][] intercepts = null;
   /**
    * Half-width of the window of cells each sample is added to.
    */
   protected int smoothLevel = 0;

   public GridAccumulator(double originX, double originY, double spacingX, double spacingY, int width, int height, int smoothLevel) throws Exception {
      try {
         this.allocateGrid(originX, originY, spacingX, spacingY, width, height);
         this.smoothLevel = smoothLevel;
         // Clamped to 0..10, so -3 becomes 0 and 15 becomes 10.
         this.smoothLevel = Math.max(this.smoothLevel, 0);
         this.smoothLevel = Math.min(this.smoothLevel, 10);
      } catch (Exception e) {
         // The error is recorded and then rethrown, so the caller still sees it.
         ExceptionMonitor.add(e);
         throw e;
      }
   }

   public void fillGaps() throws Exception {
      // Read once per call; the outer loops below run only while it is zero.
      int flowFlag = BinGeometry.flowFlag;

      try {
         int fitted = 0;

         // Least-squares line through the samples of every cell with enough hits.
         for(int x = 0; x < this.countX && flowFlag == 0; ++x) {
            for(int y = 0; y < this.countY; ++y) {
               this.filled[x][y] = false;
               int hits = this.hitCounts[x][y];
               // Cells with fewer than six hits stay unfilled here and get their values from the
               // interpolation pass.
               if (hits >= 6) {
                  ++fitted;
                  this.filled[x][y] = true;
                  double sumValue = this.sums[x][y];
                  double sumValueSquares = this.sumSquares[x][y];
                  double sumProducts = this.sumCross[x][y];
                  double sumCompanion = this.companionSums[x][y];
                  this.weights[x][y] = (float)hits;
                  // Take values 1..6 with companions 3, 5, …, 13. Then n=6, sum=21, sumSq=91,
                  // sumCompanion=48 and sumCross=203. That gives det=105, slope=(1218-1008)/105=2
                  // and intercept=(4368-4263)/105=1.
                  double det = hits * sumValueSquares - sumValue * sumValue;
                  // A near-zero determinant means the values barely vary. The cell stays marked
                  // filled, but its slope and intercept keep whatever they held before.
                  if (Math.abs(det) > 1.0E-5) {
                     double intercept = (sumCompanion * sumValueSquares - sumValue * sumProducts) / det;
                     this.slopes[x][y] = (float)((hits * sumProducts - sumValue * sumCompanion) / det);
                     this.intercepts[x][y] = (float)intercept;
                  }
               }
            }
         }

         // With no fitted cell, no cell could ever gain a filled neighbour, and the sweep loop
         // below would not end.
         if (fitted < 1) {
            return;
         }

         // Inverse-distance weighted fill of unset cells from filled cells within four cells.
         int pending = 1;

         // Sweeps repeat while any cell found no filled neighbour. A cell filled earlier in a
         // sweep is already a source for later cells in the same sweep, so results follow the
         // x-then-y scan order.
         while(pending != 0 && flowFlag == 0) {
            pending = 0;
            for(int x = 0; x < this.countX; ++x) {
               for(int y = 0; y < this.countY; ++y) {
                  if (!this.filled[x][y]) {
                     float sumPX = 0.0F;
                     float sumPY = 0.0F;
                     // Tiny seed that keeps the divisor above zero.
                     float sumW = 1.0E-40F;
                     int x1 = this.rangeStartX(x, 4);
                     int x2 = this.rangeEndX(x, 4);
                     int y1 = this.rangeStartY(y, 4);
                     int y2 = this.rangeEndY(y, 4);
                     int neighbors = 0;

                     for(int nx = x1; nx <= x2; ++nx) {
                        for(int ny = y1; ny <= y2; ++ny) {
                           if (this.filled[nx][ny]) {
                              ++neighbors;
                              double dx = (double)(x - nx);
                              double dy = (double)(y - ny);
                              double dist2 = 1.0 + dx * dx + dy * dy;
                              // The neighbour's weight divided by 1+dx²+dy². A neighbour two cells
                              // over and one up with weight 12 contributes 12/6 = 2.
                              float w = (float)(1.0 / dist2) * this.weights[nx][ny];
                              sumPX += w * this.slopes[nx][ny];
                              sumPY += w * this.intercepts[nx][ny];
                              sumW += w;
                           }
                        }
                     }

                     if (neighbors >= 1) {
                        this.filled[x][y] = true;
                        // The cell keeps the summed weight, so it carries that influence when it
                        // serves as a source in later sweeps.
                        this.weights[x][y] = sumW;
                        this.slopes[x][y] = sumPX / sumW;
                        this.intercepts[x][y] = sumPY / sumW;
                     } else {
                        // Retried on the next sweep, once more cells near it may be filled.
                        pending = 1;
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
         ExceptionMonitor.add(e);
         throw e;
      }
   }

   public void addSample(double x, double y, float value, float companion) throws Exception {
      int flowFlag = BinGeometry.flowFlag;

      try {
         this.locate(x, y);
         // The window is centred on the cellX and cellY left by locate, and its bounds are
         // inclusive.
         int x1 = this.rangeStartX(this.cellX, this.smoothLevel);
         int x2 = this.rangeEndX(this.cellX, this.smoothLevel);
         int y1 = this.rangeStartY(this.cellY, this.smoothLevel);
         int y2 = this.rangeEndY(this.cellY, this.smoothLevel);

         int xi = x1;

         // The full sample goes into every cell of the window, so neighbouring cells share samples
         // and their fits overlap.
         while(xi <= x2 && flowFlag == 0) {
            int yi = y1;

            while(true) {
               if (yi <= y2) {
                  this.hitCounts[xi][yi] = this.hitCounts[xi][yi] + 1;
                  this.maxCount = Math.max(this.maxCount, this.hitCounts[xi][yi]);
                  this.sums[xi][yi] += value;
                  this.sumSquares[xi][yi] += value * value;
                  this.sumCross[xi][yi] += value * companion;
                  this.companionSums[xi][yi] += companion;
                  ++yi;
                  if (flowFlag == 0) {
                     continue;
                  }
               }

               ++xi;
               break;
            }

            if (flowFlag != 0) {
               break;
            }
         }

      } catch (Exception e) {
         ExceptionMonitor.add(e);
         throw e;
      }
   }

   protected void allocateGrid(double originX, double originY, double dx, double dy, int width, int height) throws Exception {
      int flowFlag = BinGeometry.flowFlag;

      try {
         this.originX = originX;
         this.originY = originY;
         this.spacingX = dx;
         this.spacingY = dy;
         this.countX = width;
         this.countY = height;
         // The product is taken in long to avoid int overflow. For example, 100000 by 100000 is
         // 10^10, far beyond int range, and the upper check rejects it.
         long cellCount = (long)width * (long)height;
         // Zero or negative dimensions fail the lower check, and 50,000,000 cells or more fail the
         // upper one.
         if (cellCount < 1L) {
            throw new Exception(strings[1]);
         } else if (cellCount >= 50000000L) {
            throw new Exception(strings[0]);
         } else {
            // Nine parallel arrays, all indexed [x][y] and sized width by height.
            this.hitCounts = new int[width][height];
            this.sums = new float[width][height];
            this.sumSquares = new float[width][height];
            this.sumCross = new float[width][height];
            this.companionSums = new float[width][height];
            this.weights = new float[width][height];
            this.slopes = new float[width][height];
            this.intercepts = new float[width][height];
            this.filled = new boolean[width][height];
            int x = 0;

            while(x < this.countX && flowFlag == 0) {
               int y = 0;

               while(true) {
                  if (y < this.countY) {
                     this.filled[x][y] = false;
                     this.hitCounts[x][y] = 0;
                     // Accumulators start at 1.0E-40 rather than zero. hitCounts is reset to zero,
                     // and slopes and intercepts keep Java's zero default.
                     this.sums[x][y] = 1.0E-40F;
                     this.sumSquares[x][y] = 1.0E-40F;
                     this.sumCross[x][y] = 1.0E-40F;
                     this.weights[x][y] = 1.0E-40F;
                     this.companionSums[x][y] = 1.0E-40F;
                     ++y;
                     if (flowFlag == 0) {
                        continue;
                     }
                  }

                  ++x;
                  break;
               }

               if (flowFlag != 0) {
                  break;
               }
            }

         }
      } catch (Exception e) {
         ExceptionMonitor.add(e);
         throw e;
      }
   }
   /**
    * Messages for the exceptions thrown by allocateGrid, filled by the static block below.
    */
   private static final String[] strings;
   // Decodes the stored strings with a rotating XOR key.
   static {
      String[] ss = new String[2];

      for(int slot = 0; slot < ss.length; ++slot) {
         char[] chars = "".toCharArray();

         for(int index = 0; index < chars.length; ++index) {
            int key;
            switch(index % 5) {
            case 0:
               key = 72;
               break;
            case 1:
               key = 8;
               break;
            case 2:
               key = 125;
               break;
            case 3:
               key = 65;
               break;
            default:
               key = 126;
            }

            chars[index] = (char)(chars[index] ^ key);
         }

         ss[slot] = (new String(chars)).intern();
      }

      strings = ss;
   }
}
