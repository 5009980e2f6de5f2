/*
 * Text row that validates its entry continuously and reports a coloured verdict. The constructor
 * replaces the initially created field with one from createSubTextField. It then registers this
 * object as that field's document listener and validates once, so the label matches the starting
 * text. Document callbacks, onHide and isInputValid all route through validateInput. validateInput
 * requires at least three characters and then defers to Tools_Strings.isAlphaNumeric. Messages
 * come from a static string table decoded at class initialisation.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Tools.Tools_Strings;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget.Direction;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text input row that checks its entry on every change and shows the
 * result in a status label.
 *
 */

public class RequiredTextRow extends LinearLayoutWidget implements ItemListener, ActionListener, Refreshable, DocumentListener {

    /**
     * This instance is replaced in the constructor; only the field returned by createSubTextField
     * gets the document listener.
     */
    protected JTextField textField = new JTextField(strings[0]);
    protected JLabel statusLabel = new JLabel("");
    protected Color highlightColor = new Color(150, 150, 0);

    /**
     * Constructor
     */
    public RequiredTextRow() {
        super(Direction.Vertical, 3, null);
        try {

            textField = createSubTextField(strings[2], strings[1], null);
            // The listener must go on the replacement field, since edits to the initializer's
            // field would never trigger validation.
            textField.getDocument().addDocumentListener(this);
            addStretch(10);
            // Validating once here sets the status before the user types anything.
            validateInput();
        } catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    @Override
    public void onHide() {
        try {
            // Hiding the row refreshes the verdict, in the same way that isInputValid does.
            validateInput();
        } catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    @Override
    public void loadEntries() {
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
    }

    @Override
    public GenericObjectListener getListener() {
        return null;
    }

    @Override
    public boolean isInputValid() {
        return validateInput();
    }

    @Override
    public void reset() {
    }

    public boolean validateInput() {
        boolean stat = true;
        try {
            String text = textField.getText();
            statusLabel.setText("");
            int len = text.length();
            // Length counts chars: "ab" fails here with the short-input message, while "abc" moves
            // on to the character check.
            if (len < 3) {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(strings[4]);
                stat = false;
            } else {
                // The boolean from Tools_Strings alone decides whether the blue success message or
                // the red error message is shown.
                stat = Tools_Strings.isAlphaNumeric(text, true, false);

                if (stat) {
                    statusLabel.setForeground(Color.blue);
                    // String.format with no arguments still parses the pattern. A specifier that
                    // needs an argument throws, and the catch below turns that into a false
                    // result.
                    statusLabel.setText(String.format(strings[3]));
                } else {
                    statusLabel.setForeground(Color.red);
                    statusLabel.setText(strings[5]);
                }
            }
        } catch (Exception e) {
            // Any failure, including a null field, counts as invalid input.
            ExceptionMonitor.add(e);
            stat = false;
        }
        return stat;
    }

    /**
     * Insert, remove and attribute-change callbacks each revalidate, so every document edit
     * refreshes the label.
     */
    @Override
    public void insertUpdate(DocumentEvent de) {
        try {
            validateInput();
        } catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    @Override
    public void removeUpdate(DocumentEvent de) {
        try {
            validateInput();
        } catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    @Override
    public void changedUpdate(DocumentEvent de) {
        try {
            validateInput();
        } catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Decoded once at class initialisation: each char is XORed with a key chosen by its index
     * modulo 5, then the string is interned.
     */
    private static final String[] strings;
    // the UI strings are stored XOR-encoded
    static {
        String[] raw = { "", "", "", "", "", "" };
        for(int v=0;v<raw.length;++v){
            char[] curr=raw[v].toCharArray();
            for(int i=0;i<curr.length;++i){
                int key;
                switch (i % 5) {
                    case 0:
                        key = 29;
                        break;
                    case 1:
                        key = 97;
                        break;
                    case 2:
                        key = 96;
                        break;
                    case 3:
                        key = 4;
                        break;
                    default:
                        key = 85;
                        break;
                }
                curr[i]^=key;
            }
            raw[v]=new java.lang.String(curr).intern();
        }
        strings=raw;
    }
}
