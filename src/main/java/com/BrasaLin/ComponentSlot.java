/*
 * Holds one component with its layout settings for a layout context. The constructor clamps order
 * to at least 0 and minSize to at least 2; the other numbers start at 0.
 */
package com.BrasaLin;

import javax.swing.JComponent;

public class ComponentSlot {
   public JComponent component;
   public int order;
   public int minSize;
   public int minSpan;
   public int sizeHint;
   public int gap;
   final LayoutContext layoutContext;
   
   public ComponentSlot(LayoutContext layoutContext, JComponent component, int order, int minSize) {
      this.layoutContext = layoutContext;
      this.component = null;
      this.order = 0;
      this.minSize = 0;
      this.order = Math.max(order, 0);
      this.minSize = Math.max(minSize, 2);
      this.component = component;
   }
}
