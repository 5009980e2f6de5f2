/*
 * Holds one serializable record of a refractor index, a minimum and maximum offset, and a time at
 * each of those offsets. The constructor sets all five values and the getters only read them. The
 * fields are package-private, so code in the same package can still change them.
 */
package com.SoldeBex.Refraction;

import java.io.Serializable;

public class BranchAssignmentEntry implements Serializable {
  int _iRefractor;
  double _dMinOffset;
  double _dMaxOffset;
  double _dTimeAtMinOffset;
  double _dTimeAtMaxOffset;

  /**
   * Stores the arguments exactly as given, with no check that minOffset is at most maxOffset.
   */
  public BranchAssignmentEntry(int refractor, double minOffset, double maxOffset, double timeAtMinOffset, double timeAtMaxOffset)
  {
    this._iRefractor = refractor;
    this._dMinOffset = minOffset;
    this._dMaxOffset = maxOffset;
    this._dTimeAtMinOffset = timeAtMinOffset;
    this._dTimeAtMaxOffset = timeAtMaxOffset;
  }

  public int getRefractor() {
    return this._iRefractor;
  }

  public double getMinOffset() {
    return this._dMinOffset;
  }

  public double getMaxOffset() {
    return this._dMaxOffset;
  }

  public double getTimeAtMinOffset() {
    return this._dTimeAtMinOffset;
  }

  public double getTimeAtMaxOffset() {
    return this._dTimeAtMaxOffset;
  }
}
