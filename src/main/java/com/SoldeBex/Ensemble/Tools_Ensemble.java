package com.SoldeBex.Ensemble;

import com.SoldeBex.Data.Column_Abstract;
import com.SoldeBex.Data.DataType;

/** Calculations on the headers of an ensemble. */
public class Tools_Ensemble {

	/** The coordinate headers of the shot and receiver tables, and the trace headers worked out from them. */
	public static final String Header_X = "X";
	public static final String Header_Y = "Y";
	public static final String Header_Offset = "Offset";
	public static final String Header_Azimuth = "Azimuth";

	/**
	 * Sets the trace headers Offset (the distance from shot to receiver) and Azimuth (of the direction from shot to
	 * receiver, in radians from the X axis) of every trace; false when the ensemble lacks the shot or receiver coordinates.
	 */
	public static boolean computeAzimuthAndOffset(Ensemble ensemble) {
		EnsembleHeaderDictionary d = ensemble.dictionary();
		int shotX = d.getEntryIndex_ReturnInvalid(Ensemble.Table_Shot, Header_X);
		int shotY = d.getEntryIndex_ReturnInvalid(Ensemble.Table_Shot, Header_Y);
		int receiverX = d.getEntryIndex_ReturnInvalid(Ensemble.Table_Receiver, Header_X);
		int receiverY = d.getEntryIndex_ReturnInvalid(Ensemble.Table_Receiver, Header_Y);
		if (shotX < 0 || shotY < 0 || receiverX < 0 || receiverY < 0) {
			return false;
		}
		int offset = d.addEntry(Ensemble.Table_Trace, Header_Offset, DataType.Double);
		int azimuth = d.addEntry(Ensemble.Table_Trace, Header_Azimuth, DataType.Double);
		for (int i = 0; i < ensemble.traceCount(); i++) {
			Column_Abstract header = ensemble.trace(i).header();
			double dx = header.getDouble(receiverX) - header.getDouble(shotX);
			double dy = header.getDouble(receiverY) - header.getDouble(shotY);
			header.putDouble(offset, Math.sqrt(dx * dx + dy * dy));
			header.putDouble(azimuth, Math.atan2(dy, dx));
		}
		return true;
	}
}
