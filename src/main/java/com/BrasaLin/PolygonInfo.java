/*
 * Holds the display settings and measured values of one polygon and turns them into a text line.
 * The constructor fills in defaults and takes several label fields from a table of strings decoded
 * when the class loads. It then calls refresh to pull the selection mode and surface from the
 * application context. describe compares text against those label fields and appends the matching
 * measurements.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.PolygonUsage;

public class PolygonInfo {

	public Surface context;
	public PolygonKind category;
	public String name;
	public int mode;
	public boolean flagF;
	public boolean flagG;
	public boolean flagH;
	public int count;
	public String prefix;
	public String text;
	public String labelInside;
	public String labelOutside;
	public String labelArea;
	public String labelCenter;
	public String labelRadius;
	public String labelUnit;
	public String labelName;
	public String formatArg;
	public boolean showHeader;
	public double scale;
	public double offset;
	public double centerX;
	public double centerY;
	public PolygonUsage insideState;
	public double areaValue;
	public PolygonUsage areaState;
	public double distance;
	public PolygonUsage distanceState;
	public String label;
	public boolean enabled;
	
	public PolygonInfo() {
		
		category = PolygonKind.Nothing;
		name = "";
		mode = 1;
		count = 0;
		flagF = false;
		flagG = false;
		flagH = false;
		prefix = "";
		text = "";
		labelInside = labels[15];
		labelOutside = labels[16];
		labelArea = labels[17];
		labelCenter = labels[13];
		labelRadius = labels[14];
		labelUnit = labels[12];
		labelName = labels[11];
		formatArg = "";
		showHeader = true;
		scale = 0;
		offset = 0;
		centerX = 0;
		centerY = 0;
		insideState = PolygonUsage.NotUsed;
		areaValue = 0;
		areaState = PolygonUsage.NotUsed;
		distance = 0;
		distanceState = PolygonUsage.NotUsed;
		enabled = false;
		
		try { 
			refresh();
		} catch (Exception e) { 
			ExceptionMonitor.add(e);
		}
	}
	
	public void refresh() { 
		try { 
			AppContext app = AppContext.getInstance();
			// Reads the stored PolygonSelection setting, passing the current mode (1 after
			// construction) as the fallback value.
			mode = app.getSettings().int_get("PolygonSelection", mode);
			context = app.getSurface();
			
		} catch (Exception e) { 
			ExceptionMonitor.add(e);
		}
	}
	
	
	// Label strings are stored XOR-masked and decoded once when the class loads
	private static final String[] labels = initLabels();
	/**
	 * Each character is XORed with a mask chosen by its position modulo 5, so the five-mask cycle
	 * restarts at every sixth character; each result is interned.
	 */
	private static String[] initLabels() {
		String[] encoded = { 
			"", "", "", "", "", "", "", "", "", 
			"", "", "", "", "", "", "", "", "" 
		};
		String[] decoded = new String[18]; 
		for (int index = 0; index < decoded.length; index++) { 
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) { 
				char mask;
				switch (pos % 5) {
					case 0:  mask = 'E'; break;
					case 1:  mask = 'E'; break; 
					case 2:  mask = '2'; break;
					case 3:  mask = '^'; break;
					default: mask = ','; break; 
				}
				chars[pos] ^= mask;
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}

	
	/**
	 * Builds the text line by matching text case-insensitively against each label field to choose
	 * which values are appended. A unit match replaces the output with labels[4] formatted with
	 * formatArg, and any later match appends to that result. On any exception the error is
	 * reported and labels[7] is returned instead.
	 */
	public String describe() { 
		
		try { 
			
			String output = text;
			if (text.equalsIgnoreCase(labelUnit)) { 
				output = String.format(labels[4], formatArg);
			}
			if (text.equalsIgnoreCase(labelName)) { 
				output += labels[0];
			}
			if (text.equalsIgnoreCase(labelRadius)) { 
				if (showHeader) output += labels[10];
				else output += labels[6];
			}
			
			if (text.equalsIgnoreCase(labelCenter)) { 
				output += labels[5] + Double.toString(centerX) + labels[2] + Double.toString(centerY);
				// insideState adds a suffix only for Inside or Outside; any other state adds
				// nothing.
				if (insideState == PolygonUsage.Inside) output += labels[8];
				if (insideState == PolygonUsage.Outside) output += labels[1];
			}
			
			if (text.equalsIgnoreCase(labelArea)) { 
				
				// The labelArea case appends distance and its state, while the labelOutside case
				// below appends areaValue.
				output += labels[3] + Double.toString(distance);
				if (distanceState == PolygonUsage.Inside) output += labels[8];
				if (distanceState == PolygonUsage.Outside) output += labels[1];
				
			}
			
			if (text.equalsIgnoreCase(labelOutside))  { 
				
				output += labels[9] + Double.toString(areaValue);
				if (areaState == PolygonUsage.Inside) output += labels[8];
				if (areaState == PolygonUsage.Outside) output += labels[1];
			}
			
			return output;
		
		} catch (Exception e) { 
			ExceptionMonitor.add(e);
			return labels[7];
		}
	}

}
