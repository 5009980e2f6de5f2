/*
 * A modal dialog that shows one button per given text, laid out in a row or column, and records
 * which button the user clicked. The constructor creates the buttons, registers the dialog itself
 * as the listener of each, and packs them into a linear layout in the content pane. showDialog
 * resets the choice and shows the dialog, and actionPerformed stores the clicked button's position
 * and disposes the dialog. Exceptions in each step go to ExceptionMonitor instead of to the
 * caller.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;

public class ButtonChoiceDialog extends JDialog implements ActionListener {
   protected LinearLayoutWidget buttonLayout;
   protected ArrayList<JButton> buttons;
   /**
    * Position in buttons of the clicked button; it stays 0 both before any click and when the
    * window is closed without one, the same value as clicking the first button.
    */
   public int selectedIndex;
   private static final String layoutConstraint;
   
   public ButtonChoiceDialog(LinearLayoutWidget.Direction direction, Frame owner, String title, String... buttonTexts) {
      // The true argument makes the dialog modal, so setVisible in showDialog blocks until
      // actionPerformed or the close button disposes it, and the caller can read selectedIndex
      // right after.
      super(owner, title, true);
      this.buttons = new ArrayList<JButton> ();
      this.selectedIndex = 0;
      try {
         this.getContentPane().setLayout(new BorderLayout());
         this.buttonLayout = new LinearLayoutWidget(direction, 3, null);
         for(String text:buttonTexts) {
            JButton button = new JButton(text);
            button.addActionListener(this);
            this.buttons.add(button);
            // The list keeps the order of buttonTexts, which actionPerformed relies on to turn a
            // source into an index: with texts "Yes", "No", clicking "No" gives 1.
            this.buttonLayout.addComponent(button, 0);
         }
         this.getContentPane().add(this.buttonLayout, ButtonChoiceDialog.layoutConstraint);
         this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
         this.pack();
         this.setLocationRelativeTo(null);
      } catch(Exception e) {
         ExceptionMonitor.add(e);
      } 
   }
   
   public void showDialog() {
      try {
         // Resetting here stops a reused dialog from reporting an earlier choice when the user
         // just closes it.
         this.selectedIndex = 0;
         this.setVisible(true);
         this.requestFocus();
      } catch(Exception e) {
         ExceptionMonitor.add(e);
      } 
   }
   
   @Override
   public void actionPerformed(ActionEvent event) {
      try {
         for(int i = 0; i < this.buttons.size(); ++i) {
            // Compares by identity, so only the exact button objects created in the constructor
            // match.
            if(event.getSource() == this.buttons.get(i)) {
               this.selectedIndex = i;
               this.dispose();
               return;
            }
         }
      } catch(Exception e) {
         ExceptionMonitor.add(e);
      } 
   }
   
   // Decodes the XOR-obfuscated layout constraint.
   static {
      // Each character is XORed with one of five keys picked by its position modulo 5, and the
      // result is interned once at class load; the constructor uses it as the BorderLayout
      // position of the button panel.
      final char[] chars = "".toCharArray();
      for(int j = 0; j < chars.length; ++j) {
         int key;
         switch (j % 5) {
         case 0: {
            key = 56;
            break;
         }
         case 1: {
            key = 29;
            break;
         }
         case 2: {
            key = 57;
            break;
         }
         case 3: {
            key = 125;
            break;
         }
         default: {
            key = 108;
            break;
         }
         }
         chars[j] = (char)(chars[j] ^ key);
      }
      layoutConstraint = new String(chars).intern();
   }
}
