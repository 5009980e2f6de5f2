package com.BrasaLin;

/**
 * base for all scalers
 */
public abstract class ScalerBase {
  // ---------------------------------------------------------------------------
  // member variables
  // ---------------------------------------------------------------------------
  public static int count = 0;

  // .. Protected ..............................................................
  protected boolean enabled = true;

  // ------------------------------------------------------------------------
  // Algorithm
  // ------------------------------------------------------------------------
  /**
   * Compute the scaling factor for the given value.
   *
   * @param velocity the value to scale
   * @return the scaling factor
   */
  public abstract float scale(float velocity);

  // ---------------------------------------------------------------------------
  // Accessors
  // ---------------------------------------------------------------------------
  /**
   * @return true if this scaler is enabled.
   */
  public boolean isEnabled() {
    return (enabled);
  }

  /**
   * Disable this scaler
   */
  public void disable() {
    enabled = false;
  }
}
