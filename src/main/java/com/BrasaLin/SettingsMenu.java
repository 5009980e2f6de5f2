/*
 * Adds a settings menu to the application's menu bar and turns a click on its item into a
 * parameter dialog, whose four numbers become a ProcessingSettings passed to
 * AppContext.applySettings. Menu and dialog texts come from a string table built once in the
 * static initializer. Exceptions in construction, item creation and the click handler go to
 * ExceptionMonitor instead of being thrown.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.SharedApplicationData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class SettingsMenu implements ActionListener {
    protected JMenu menu;
    protected JMenuItem menuItem;

    /**
     * Filled by the static block before any constructor runs; indexes 0 to 6 are used as menu and
     * dialog texts.
     */
    private static final String[] strings;

    static {
        final String[] encoded = new String[7];
        int index = 0;

        encoded[index++] = "";
        encoded[index++] = "";
        encoded[index++] = "";
        encoded[index++] = "";
        encoded[index++] = "";
        encoded[index++] = "";
        encoded[index++] = "";

        // XOR-decode the string table
        for (int n=0;n<encoded.length;n++) {
            // Each character is XORed with one of five keys picked by its position modulo 5, so
            // characters 0 and 5 share a key; interning lets equal texts share one String.
            char[] chars=encoded[n].toCharArray();
            for (int k=0;k<chars.length;k++) {
                int key;
                switch (k%5) {
                  case 0:
                    key=21;
                    break;
                  case 1:
                    key=24;
                    break;
                  case 2:
                    key=77;
                    break;
                  case 3:
                    key=85;
                    break;
                  default:
                    key=53;
                    break;
                }
                chars[k]=(char)(chars[k]^key);
            }
            encoded[n]=new String(chars).intern();
        }

        strings = encoded;
    }
    public SettingsMenu(JMenuBar menuBar) {
        // The menu object is built before the level check, so when StateFlags.level is not 0 it is
        // stored as menuItem without being added to the bar.
        JMenuItem item=new JMenu(strings[0]);
        try {
            if (StateFlags.level==0) {
                menu=(JMenu)item;
                menuBar.add(menu);
                // Returning here leaves menuItem null, so actionPerformed returns on every event
                // from then on.
                if (!AppContext.getInstance().isSettingsMenuEnabled())
                  return;
                item=addMenuItem(menu,strings[1]);
            }
            menuItem=item;
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    protected JMenuItem addMenuItem (JMenu menu,String text) {
        try {
          JMenuItem result=new JMenuItem(text);
          menu.add(result);
          result.addActionListener(this);
          return result;
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
            return null;
        }
    }

    public void actionPerformed (ActionEvent e) {
        try {
        SharedApplicationData.singleton().getComponentManager();

        // Only clicks on the stored item open the dialog; any other source ends the handler.
        if (e.getSource()!=menuItem)
          return;

        ParameterDialog prompt=new ParameterDialog(null,strings[1],strings[4],strings[5],strings[3],strings[6]);
        prompt.showDialog(strings[2]);
        // Cancelling the dialog leaves the current settings untouched.
        if (!prompt.accepted)
          return;

        ProcessingSettings settings=new ProcessingSettings();
        // All four values are read by field index before applySettings, so the settings object is
        // complete when it is handed over.
        settings.windowLength=prompt.getValue(0,2000.0d,200.0d,12000.0d);
        settings.stepLength=prompt.getValue(1,100.0d,25.0d,2000.0d);
        settings.startValue=prompt.getValue(2,0.0d,0.0d,50000.0d);
        settings.endValue=prompt.getValue(3,20000.0d,0.0d,50000.0d);
        AppContext.getInstance().applySettings(settings);
        }
        catch (Exception ex) {
            ExceptionMonitor.add(ex);
        }
    }
}
