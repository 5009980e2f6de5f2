/*
 * Groups BranchAssignmentEntry records under one x,y position. The entries sit in an ArrayList
 * that starts empty and keeps them in the order they were added.
 */
package com.SoldeBex.Refraction;

import java.io.Serializable;
import java.util.ArrayList;

public class BranchAssignmentLocation implements Serializable
{
  ArrayList<BranchAssignmentEntry> _entries;
  double _x;
  double _y;

  public BranchAssignmentLocation(double x, double y)
  {
    this._entries = new ArrayList<>();

    this._x = x;
    this._y = y;
  }

  /**
   * Returns the live list, not a copy, so changes the caller makes to it change this location.
   */
  public ArrayList<BranchAssignmentEntry> getEntries()
  {
    return this._entries;
  }

  /**
   * ArrayList.add accepts both duplicates and null.
   */
  public void addBranchAssignmentEntry(BranchAssignmentEntry entry) {
    this._entries.add(entry);
  }

  public int getEntryCount() {
    return this._entries.size();
  }

  /**
   * Throws IndexOutOfBoundsException unless index is from 0 to getEntryCount()-1.
   */
  public BranchAssignmentEntry getEntry(int index) {
    return this._entries.get(index);
  }

  public double getX()
  {
    return this._x;
  }

  public double getY()
  {
    return this._y;
  }
}
