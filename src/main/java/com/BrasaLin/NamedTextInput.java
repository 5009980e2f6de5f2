/*
 * Labelled single-line text input whose validation step also commits the entered text into the
 * target SurveyConfig's notes. The constructor lays out a title label, the text field and a red
 * error label in a grid. isInputValid checks the field and stores it, adding a prefix when the
 * kind string matches a stored value. Its UI strings come from a static table decoded at class
 * initialisation, before any instance field reads them.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Windows.Shared.GridLayoutWidget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget.Direction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class NamedTextInput extends LinearLayoutWidget implements Refreshable, ActionListener, GenericObjectListener.Listener, ItemListener {

    SurveyConfig target;
    JTextField textField = new JTextField();
    /**
     * The static block fills strings during class initialisation, which finishes before any
     * instance field initializer runs. Indexing it here is therefore valid even though the block
     * appears later in the file.
     */
    JLabel titleLabel = new JLabel(strings[1]);
    ShotRecTables handler;
    JLabel errorLabel = new JLabel(strings[0]);
    String kind;

    public NamedTextInput(String kind, SurveyConfig target, ShotRecTables handler, String name) {
        super(Direction.Vertical, 3, null);
        try {
            this.kind = kind;
            this.handler = handler;
            this.target = target;

            GridLayoutWidget gl = createGridLayoutWidget(0, "", 10);

            Dimension d = new Dimension();
            d.height = 40;
            d.width = 200;
            // The name passed in becomes both the component name and the initial text, so a
            // non-empty name lets validation pass without user input.
            textField.setName(name);
            titleLabel.setMaximumSize(d);
            textField.setMaximumSize(d);
            titleLabel.setMinimumSize(d);
            textField.setMinimumSize(d);
            errorLabel.setForeground(Color.red);
            textField.setText(name);

            gl.addComponent(titleLabel, 0, 0);
            gl.addComponent(textField, 0, 1);
            gl.addComponent(errorLabel, 2, 0);

        } catch (Exception ex) {
            ExceptionMonitor.add(ex);
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void loadEntries() {

    }

    @Override
    public boolean isInputValid() {

        try {
            String text = textField.getText();
            // Only an empty field is rejected; whitespace-only text such as three spaces passes
            // and is stored.
            if (text.length() < 1) {
                errorLabel.setText(strings[2]);
                return false;
            }

            // A null kind throws here and is caught below, so validation fails and notes is left
            // unchanged.
            if (kind.equals(strings[3])) {
                text = strings[4] + text;
            }
            // Every successful validation overwrites target.notes, so validating again after an
            // edit replaces the earlier value.
            target.notes = text;
            errorLabel.setText("");

        } catch (Exception ex) {
            // A null target also ends here; the error label keeps whatever it showed before.
            ExceptionMonitor.add(ex);
            return false;
        }

        return true;
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {

    }

    @Override
    public void actionPerformed(ActionEvent e) {

    }

    @Override
    public GenericObjectListener getListener() {
        return null;
    }

    public void handleGenericObjectListener(Object source, Object data) {

    }

    @Override
    public void reset() {

    }

    public boolean isComplete() {
        return true;
    }

    private static final String[] strings;
    // the UI strings are stored XOR-encoded
    static {
        String[] raw = { "", "", "", "", "" };
        for(int v=0;v<raw.length;++v){
            char[] curr=raw[v].toCharArray();
            for(int i=0;i<curr.length;++i){
                int key;
                // The key depends only on the character's index modulo 5, so the same five-key
                // cycle restarts at the start of each string before the result is interned.
                switch (i % 5) {
                    case 0:
                        key = 34;
                        break;
                    case 1:
                        key = 27;
                        break;
                    case 2:
                        key = 113;
                        break;
                    case 3:
                        key = 34;
                        break;
                    default:
                        key = 112;
                        break;
                }
                curr[i]^=key;
            }
            raw[v]=new java.lang.String(curr).intern();
        }
        strings=raw;
    }
}
