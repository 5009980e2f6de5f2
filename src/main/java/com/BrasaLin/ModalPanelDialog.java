package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

// A modal dialog that shows a DialogContent panel.
public class ModalPanelDialog extends JDialog implements 
        ActionListener, GenericObjectListener.Listener, SelectionListener {
    
    // A panel that shows the content.
    protected DialogContent content;
    
    // Status value, starts at 0.
    protected int status;

    private static final String[] STRINGS;

    static {
        STRINGS = new String[] { decode(""), decode(""), decode("") };
    }

    // Reverses the XOR encoding of the text constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public ModalPanelDialog(boolean showDisplayTab, boolean showProjectLabel) {

        super();
        try {
            status = 0;
            
            content = new DialogContent(showDisplayTab, this, showProjectLabel);
            getContentPane().setLayout(new BorderLayout());
            // the content's place is a hidden layout constraint: it fills the dialog, whatever that holds
            getContentPane().setLayout(new GridLayout(1, 1));
            getContentPane().add(content, STRINGS[2]);

            setModalityType(ModalityType.APPLICATION_MODAL);
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

            setSize(650, 750);
            setTitle(STRINGS[1]);
            setLocationRelativeTo(null);
            setVisible(true);
            requestFocus();
        } 
        catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
    }

    @Override
    public void handleGenericObjectListener(Object source, Object eventData) {
    }

    // Called by the content panel when an item is selected.
    @Override
    public void onSelected(DialogContent sourceMenu) {
        try {
            dispose();
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }
    
    // Called by the content panel when nothing was selected.
    @Override
    public void onDeselected(DialogContent sourceMenu) {
        try {
            System.out.println(STRINGS[0]);

            dispose();
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }
}
