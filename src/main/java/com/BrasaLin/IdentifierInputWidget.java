/*
 * Lets the user type an identifier, re-checks it on every edit, and shows the outcome in a colored
 * status label. validateInput is the one check, run by the document listener, the optional
 * checkbox, onHide, isInputValid and the constructor. It first clears state.outputColumnName and
 * sets it only on acceptance, so after a check the shared VelocityProfile holds either the
 * accepted name or an empty string. The checkbox appears only when the prefixed identifier already
 * exists through CurveFunctionFactory, and ticking it lets that existing name be accepted.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Tools.Tools_Strings;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class IdentifierInputWidget extends LinearLayoutWidget implements ItemListener, ActionListener, Refreshable, DocumentListener
{
    protected VelocityProfile state;
    protected JTextField identifierField = new JTextField(strings[1]);
    protected JLabel statusLabel = new JLabel("");
    protected JCheckBox optionalCheckBox = new JCheckBox(strings[2]);
    /**
     * Dark yellow marks an existing name accepted because the checkbox is ticked, set apart from
     * red for rejection and blue for a new name.
     */
    protected Color cautionColor = new Color(150, 150, 0);

    private static final String[] strings;

    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            strings[index] = decode(encoded[index]);
        }
    }

    // Reverses the XOR masking of the stored string constants.
    private static String decode(String inValue)
    {
        char[] chars = inValue.toCharArray();
        // The same five-position XOR scheme, with this class's own keys; a second pass with the
        // same keys would restore the input.
        for (int pos = 0; pos < chars.length; pos++)
        {
            int key;
            switch (pos % 5)
            {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    public IdentifierInputWidget(VelocityProfile state)
    {
        super(Direction.Vertical, 3, null);

        try
        {
            this.state = state;

            // The field built by the initializer is replaced by the one createSubTextField
            // returns, so the document listener must be attached after this assignment.
            identifierField = createSubTextField(strings[0], strings[1], null);
            identifierField.getDocument().addDocumentListener(this);

            addComponent(statusLabel, 0);
            addComponent(optionalCheckBox, 0);
            optionalCheckBox.setSelected(false);
            optionalCheckBox.addActionListener(this);

            addStretch(10);

            // Checks once at construction, so the label, checkbox visibility and outputColumnName
            // match the starting text before any edit.
            validateInput();
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }

    /**
     * Re-checks on hide, so outputColumnName reflects the final text.
     */
    @Override public void onHide()
    {
        try
        {
            validateInput();
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (e.getSource() == optionalCheckBox)
            {
                validateInput();
            }
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }

    /**
     * No listener is exposed; the widget reports only through state and the return value of
     * isInputValid.
     */
    @Override public GenericObjectListener getListener() { return null; }
    @Override public void itemStateChanged(ItemEvent e) { }

    /**
     * Runs the full check again, so asking for validity also updates the label, the checkbox
     * visibility and state.
     */
    @Override public boolean isInputValid() { return validateInput(); }
    /**
     * Resets only the anisotropy mode; the text and outputColumnName are left as they are.
     */
    @Override public void reset()
    {
        try
        {
            state.anisotropy = AnisotropyMode.Normal;
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }
    @Override public void loadEntries()
    {

    }

    public boolean validateInput()
    {
        // Read once before the checks, so every branch below sees the same value.
        int flag = GlobalFlags.flag;
        try
        {
            // Cleared first so that every rejecting path, and an exception, leaves it empty; only
            // the two accepting branches below write a name back.
            state.outputColumnName = "";
            String text = identifierField.getText();
            statusLabel.setText("");

            // With the flag at 0, text shorter than 3 characters fails first: "ab" is rejected
            // here, while "abc" goes on to the character test.
            if (flag == 0 && text.length() < 3)
            {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(strings[7]);
                return false;
            }

            // With a nonzero flag only empty text is rejected. Otherwise the text must pass
            // Tools_Strings.isAlphaNumeric with the options true and false.
            boolean rejected = flag != 0
                    ? text.length() == 0
                    : !Tools_Strings.isAlphaNumeric(text, true, false);
            if (rejected)
            {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(strings[6]);
                return false;
            }

            // The checked identifier is a fixed prefix followed by the typed text. Its existence
            // is looked up through CurveFunctionFactory with both options true.
            String idString = strings[4] + text;
            boolean exists = CurveFunctionFactory.exists(idString, true, true);
            // The checkbox is shown only when the name is taken, because ticking it matters only
            // in that case.
            optionalCheckBox.setVisible(exists);
            // With a nonzero flag the result is simply whether the name exists, and
            // outputColumnName stays empty.
            if (flag != 0)
            {
                return exists;
            }

            // If the name is taken, it is accepted in the caution color only when the checkbox is
            // ticked, and rejected in red otherwise. A new name falls through and is accepted in
            // blue, and both accepting paths store idString.
            if (exists)
            {
                if (optionalCheckBox.isSelected())
                {
                    state.outputColumnName = idString;
                    statusLabel.setForeground(cautionColor);
                    statusLabel.setText(String.format(strings[5], idString));
                    return true;
                }

                statusLabel.setForeground(Color.red);
                statusLabel.setText(String.format(strings[3], idString));
                return false;
            }

            state.outputColumnName = idString;
            statusLabel.setForeground(Color.blue);
            statusLabel.setText(String.format(strings[8], idString));
            return true;
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            return false;
        }
    }

    /**
     * Every insert, removal or attribute change in the field's document triggers a full re-check.
     */
    @Override public void insertUpdate(DocumentEvent e) { try { validateInput(); } catch (Exception ex) { ExceptionMonitor.add(ex); } }
    @Override public void removeUpdate(DocumentEvent e) { try { validateInput(); } catch (Exception ex) { ExceptionMonitor.add(ex); } }
    @Override public void changedUpdate(DocumentEvent e) { try { validateInput(); } catch (Exception ex) { ExceptionMonitor.add(ex); } }
}
