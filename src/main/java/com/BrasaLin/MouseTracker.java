package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

/**
 * Tracks the mouse position in screen and world coordinates and broadcasts
 * each move.
 */
public class MouseTracker extends GeometryTool {
  // ---------------------------------------------------------------------------
  // member variables
  // ---------------------------------------------------------------------------

  // .. Public .................................................................
  public int mouseX;
  public int mouseY;
  public double worldX;
  public double worldY;

  // ---------------------------------------------------------------------------
  // member methods
  // ---------------------------------------------------------------------------
  /**
   * Reset; there is no state to clear.
   */
  @Override
  public void reset() {
  }

  /**
   * Evaluate a mouse event.
   *
   * @param eventData the mouse event
   */
  @Override
  public void applyPick(MouseEventData eventData) {
    try {
      if (GeometryTool.counter != 0) {
        return;
      }
      if (eventData.type == EventType.MouseMoved) {
        mouseX = eventData.x;
        mouseY = eventData.y;
        worldX = eventData.view.toWorldX(mouseX);
        worldY = eventData.view.toWorldY(mouseY);
        broadcast(this, null);
      }
    } catch (Exception e) {
      ExceptionMonitor.add(e);
    }
  }

  /**
   * Apply the data header. (not used).
   *
   * @param headerInfo the header of the incoming data
   */
  @Override
  public void applyHeader(DataEventData headerInfo) {
  }
}
