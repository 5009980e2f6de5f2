package com.BrasaLin;

public class CurveTable {

	public double[] xValues;
	public double[] yValues;
	public int count;
	final PhysicsSettings parent;
	
	/**
	 * Constructor
	 * @param maxLinkIndex index of the last link to include
	 * @param tangentLengths T values for each arc
	 * @param arcHeights H values for each arc
	 */
	public CurveTable(PhysicsSettings parent, int maxLinkIndex, double[] tangentLengths, double[] arcHeights) {
		this.parent = parent;
		
		try { 
			count = 500;
			xValues = new double[count];
			yValues = new double[count];
			
			double maxAngle = 1.4922565104551517;
			double segmentAngle, tangentLength, segmentLength, rho, sineRatio, theta;
			
			for (int i = 0; i < count; i++) { 
				
				segmentAngle = maxAngle * i / (count - 1);
				tangentLength = 0;
				segmentLength = 0;
				sineRatio = Math.sin(segmentAngle)/tangentLengths[maxLinkIndex];
				
				for (int j = maxLinkIndex; j >= 0; j--) { 
					theta = Math.asin(tangentLengths[j] * sineRatio);
					rho = arcHeights[j] * Math.tan(theta);
					segmentLength += 2*Math.sqrt(rho*rho+arcHeights[j]*arcHeights[j])/tangentLengths[j];
					tangentLength += 2*rho;
				}
				
				xValues[i] = tangentLength;
				yValues[i] = segmentLength;
			}
		
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Interpolates the length of the arc defined by the given horizontal tangent length
	 * @param tangentLength the horizontal tangent length
	 * @return the length of the arc
	 */
	public double interpolate(double tangentLength) {
			
		try { 
			double m, b;
			for (int i = 1; i < yValues.length; i++) {
				if (tangentLength < xValues[i]) {
					m = (yValues[i]-yValues[i-1])/(xValues[i]-xValues[i-1]);
					b = yValues[i] - m * xValues[i];					
					return m * tangentLength + b;
				}
			}
			return yValues[yValues.length-1];
		
		} catch (Exception e) { 
			e.printStackTrace();
			return yValues[0];
		}
	}

}
