/*
 * Lets the user type a name and checks it live as a new entry under the application's base path.
 * The constructor builds three label/value rows and listens to the text field's document. Every
 * edit runs checkInput(), which fills the status and path labels, and then broadcasts to
 * subscribers of getListener(). The static mode switches all instances at once between the full
 * name checks and a shortened check.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Tools.Tools_FileSystem;
import com.SoldeBex.Tools.Tools_FontChanger;
import com.SoldeBex.Tools.Tools_Strings;
import com.SoldeBex.Windows.Shared.GridLayoutWidget;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PathEntryWidget extends GridLayoutWidget implements DocumentListener {
    
    //  Listener for when a path is typed.
    protected GenericObjectListener listener;
    
    protected JTextField input;
    protected JLabel statusLabel;
    protected JLabel pathLabel;

    // When non-zero, checkInput() takes its shortened path.
    public static int mode;

    /**
     * Label and status texts, indexed by position and filled once when the class loads.
     */
    private static final String[] STRINGS;

    static {
        STRINGS = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    // Reverses the XOR encoding of the text constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the index mod 5, so character 5 reuses the key of character 0.
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public PathEntryWidget(int size) {
        super(size, STRINGS[0]);
        
        listener = new GenericObjectListener();
        
        input = new JTextField("");
        statusLabel = new JLabel("", JLabel.LEFT);
        pathLabel = new JLabel("", JLabel.LEFT);
        
            try {
            // Registering here makes checkInput() run on every edit, not only on the call below.
            input.getDocument().addDocumentListener(this);
    
            int r = 0;
            addComponent(new JLabel(STRINGS[3]), r, 0, 0.0, 0.0);
            addComponent(input, r, 1, 0.0, 10.0);
            r++;
            
            addComponent(new JLabel(STRINGS[1]), r, 0);
            addComponent(statusLabel, r, 1, 1.0, 10.0);
            r++;

            addComponent(new JLabel(STRINGS[2]), r, 0, 0.0, 0.0);
            addComponent(pathLabel, r, 1, 1.0, 10.0);
            Tools_FontChanger.changeSizeOfFont(pathLabel, -2);
            r++;

            // Runs once so the labels show the empty field's state before any typing: with mode 0
            // the empty text fails the length test, and otherwise it gets the empty-entry message.
            checkInput();

            }
        catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }
    
    public GenericObjectListener getListener() {
        return listener;
    }
    
    public String getInputText() {
        return input.getText();
    }
    
    /**
     * Returns true only when the name can be used. Each run first clears the status text, so only
     * the latest result shows. With mode 0 the checks stop at the first failure: "ab" fails the
     * length test, and a name such as "1abc" that passes the first two tests still fails the
     * leading-digit test.
     */
    public boolean checkInput() {

        // Read once so the catch block acts on the same mode as the checks, even if mode changes
        // meanwhile.
        int flowMode = mode;
        try {

            String name = input.getText();

            // Check for various errors.
            statusLabel.setText("");
            if (flowMode != 0) {
                // Shortened check: an empty entry is rejected, otherwise only whether the path is in use is looked up.
                if (name.length() == 0) {
                    statusLabel.setForeground(Color.red);
                    statusLabel.setText(STRINGS[6]);
                    return false;
                }
                String path = AppContext.getInstance().getBasePath() + name;
                pathLabel.setText(path);
                // No status text is set here; the result is true just when nothing exists at the
                // path.
                return !Tools_FileSystem.exists_path(path);
            }
            if (name.length() < 3) {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(STRINGS[7]);
                return false;
            }
            else if (!Tools_Strings.isAlphaNumeric(name, true, false)) {
                statusLabel.setForeground(Color.red);                
                statusLabel.setText(STRINGS[9]);
                return false;
            }
            else if (Tools_Strings.startsWithNumber(name)) {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(STRINGS[6]);
                return false;
            }
            else {
                // The name is valid.  Display the path where it will be and check whether it is already in use.
                String basePath = AppContext.getInstance().getBasePath();

                // Base path and name are joined with no separator, so a base of /data/ and the
                // name abc give /data/abc.
                String path = basePath + name;

                pathLabel.setText(path);
                
                // A path that is already taken rejects the name in red; otherwise the name is
                // accepted in blue.
                if (Tools_FileSystem.exists_path(path)) {
                    statusLabel.setForeground(Color.red);
                    statusLabel.setText(STRINGS[5]);
                    return false;                    
                }
                else {
                    statusLabel.setForeground(Color.blue);
                    statusLabel.setText(STRINGS[8]);
                    return true;
                }
                
            }
        }
        catch (Exception e) {
            // Any failure during the checks shows a generic status and counts as invalid.
            ExceptionMonitor.add(e);
            statusLabel.setText(STRINGS[4]);
            if (flowMode != 0) {
                SharedFlags.toggle = !SharedFlags.toggle;
            }
            return false;
        }
    }
    
    // <editor-fold defaultstate="collapsed" desc="DocumentListener interface methods">
    @Override
    public void insertUpdate(DocumentEvent e) { 
        // Text was inserted into the Document
        try {
            // Each document event revalidates first, so the labels are current when subscribers
            // are notified. The boolean result is not passed on: subscribers get this widget as
            // the source and null data.
            checkInput();
            listener.broadcast(this, null);
        } catch (Exception ex) {
            ExceptionMonitor.add(ex);
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        // Some text was removed from the Document
        try {
            // Same sequence as insertUpdate, for deletions.
            checkInput();
            listener.broadcast(this, null);
        } catch (Exception ex) {
            ExceptionMonitor.add(ex);
        }
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // Formatting calls this function to indicate a style change
        try {
            // Style-only changes also trigger a full revalidation and broadcast.
            checkInput();
            listener.broadcast(this, null);
        } catch (Exception ex) {
            ExceptionMonitor.add(ex);
        }
    }
    // </editor-fold>

}
