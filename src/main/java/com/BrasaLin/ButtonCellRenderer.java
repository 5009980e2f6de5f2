/*
 * Renders each JTable cell as an opaque button whose text is the cell value's string form and
 * whose colours come either from the table's selection colours or from a UIManager colour looked
 * up by a key built once at class load. The one button instance is reused and returned for every
 * cell, so each call has to set the text and colours again; anything a call leaves unset keeps the
 * value from the previous cell.
 */
package com.BrasaLin;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ButtonCellRenderer extends JButton implements TableCellRenderer {

    /**
     * Key passed to UIManager.getColor for the background of unselected cells; assigned once in
     * the static initializer below.
     */
    private static final String colorKey;

    static {
        char[] chars = "".toCharArray();
        // Each char is XORed with a key picked by its position modulo 5, cycling through five
        // fixed values; for example, position 7 gives 7 % 5 = 2 and so uses key 15.
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        colorKey = new String(chars).intern();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The flag is read once into a local, so both branches below see the same value within one
        // call.
        int level = GlobalFlags.level;
        if (level == 0) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
                if (level != 0) {
                    setForeground(table.getForeground());
                    setBackground(UIManager.getColor(colorKey));
                }
            } else {
                // Unselected cells take the table foreground and the UIManager colour as
                // background.
                setForeground(table.getForeground());
                setBackground(UIManager.getColor(colorKey));
            }
        } else {
            // Only the background is set on this path, so the foreground stays whatever an earlier
            // call on this shared button left.
            setBackground(UIManager.getColor(colorKey));
        }
        String text;
        if (level == 0) {
            // When level is 0, a null value is shown as empty text.
            if (value == null) {
                text = "";
            } else {
                text = value.toString();
            }
        } else {
            text = value.toString();
        }
        setText(text);
        return this;
    }

    public ButtonCellRenderer() {
        // The button must be opaque so that the per-cell background colours are actually painted.
        setOpaque(true);
    }
}
