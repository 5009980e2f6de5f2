/*
 * Shows a row or column of mutually exclusive radio buttons, one per label string, and reports the
 * chosen position. The ButtonGroup keeps at most one button selected, and buttons keeps them in
 * creation order so list indexes match selection indexes. Each user click broadcasts the widget
 * through changeListener.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class RadioChoiceWidget extends LinearLayoutWidget implements ActionListener {
  
  protected GenericObjectListener changeListener = new GenericObjectListener();
  
  public GenericObjectListener getChangeListener () {
    return changeListener; 
  }

  protected ArrayList <JRadioButton> buttons = new ArrayList<JRadioButton>();
  protected ButtonGroup buttonGroup = new ButtonGroup();

  public RadioChoiceWidget(LinearLayoutWidget.Direction direction, String title, String... list) {
    super(direction, 0, title);
    try {
      for (String s : list) {
        JRadioButton button = new JRadioButton(s); 
        addComponent(button, 0);
        button.addActionListener(this);
        buttonGroup.add(button);
        buttons.add(button);
      }
      // Selects the first option by default; an empty label list makes get(0) throw, which is
      // caught and reported.
      buttons.get(0).setSelected(true);
    } catch (Exception etd) {
      ExceptionMonitor.add(etd);
    }
  }
  
  /**
   * An out-of-range index throws and is only reported; setSelected does not fire an ActionEvent,
   * so no broadcast follows.
   */
  public void setSelectedIndex (int index) {
    try {
      buttons.get(index).setSelected(true);
    } catch (Exception etd) {
      ExceptionMonitor.add(etd);
    }
  }

  public int getSelectedIndex () {
    try {
      // Returns the first selected position; if none is found or an exception occurs, 0 is
      // returned, the same value as the first option.
      for (int i=0; i<buttons.size(); i++) if (buttons.get(i).isSelected()) return i;
    } catch (Exception etd) {
      ExceptionMonitor.add(etd);
    }
    return 0; 
  }

  @Override
  public void actionPerformed(ActionEvent arg0) {
    try {
      changeListener.broadcast(this, null); 
    } catch (Exception etd) {
      ExceptionMonitor.add(etd);
    }
  }

}
