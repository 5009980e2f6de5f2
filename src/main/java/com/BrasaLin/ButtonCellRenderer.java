package com.BrasaLin;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ButtonCellRenderer extends JButton implements TableCellRenderer {

    private static final String colorKey;

    static {
        char[] chars = "".toCharArray();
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
    public Component getTableCellRendererComponent(JTable widget, Object obj, boolean sel, boolean foc, int row, int column) {
        int level = GlobalFlags.level;
        if (level == 0) {
            if (sel) {
                setForeground(widget.getSelectionForeground());
                setBackground(widget.getSelectionBackground());
                if (level != 0) {
                    setForeground(widget.getForeground());
                    setBackground(UIManager.getColor(colorKey));
                }
            } else {
                setForeground(widget.getForeground());
                setBackground(UIManager.getColor(colorKey));
            }
        } else {
            setBackground(UIManager.getColor(colorKey));
        }
        String text;
        if (level == 0) {
            if (obj == null) {
                text = "";
            } else {
                text = obj.toString();
            }
        } else {
            text = obj.toString();
        }
        setText(text);
        return this;
    }

    public ButtonCellRenderer() {
        setOpaque(true);
    }
}
