/*
 * Shows a button's border only while the mouse pointer is over it: entering turns border painting
 * on, and leaving turns it off. Events from components that are not AbstractButton are ignored.
 * Exceptions go to ExceptionMonitor rather than up to the event thread.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

final class HoverBorderListener extends MouseAdapter {
   
   @Override
   public void mouseEntered(MouseEvent mouseEvent) {
      try {
         Component component = mouseEvent.getComponent();
         if(component instanceof AbstractButton) {
            ((AbstractButton)component).setBorderPainted(true);
         }
      } catch(Exception e) {
         ExceptionMonitor.add(e);
      } 
   }
   
   @Override
   public void mouseExited(MouseEvent mouseEvent) {
      try {
         Component component = mouseEvent.getComponent();
         if(component instanceof AbstractButton) {
            ((AbstractButton)component).setBorderPainted(false);
         }
      } catch(Exception e) {
         ExceptionMonitor.add(e);
      } 
   }
}
