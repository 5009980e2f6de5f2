package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.event.KeyEvent;

public class KeyBinding {

    /**
     * Initializes a new instance of the KeyBinding class.
     */
    public KeyBinding(OverlayTabItem owner, int keyCode, String text, KeyState normal, KeyState shift, KeyState ctrl) {
        super();
        this.owner = owner;

        try {
            this.keyCode = keyCode;
            this.text = (text == null) ? KeyEvent.getKeyText(keyCode) : text;

            if (this.keyCode == KeyEvent.VK_COMMA) {
                this.text = KeyBinding.strings[0];
            }

            if (this.keyCode == KeyEvent.VK_PERIOD) {
                this.text = KeyBinding.strings[1];
            }

            if (this.keyCode == KeyEvent.VK_SEMICOLON) {
                this.text = "";
            }

            if (this.keyCode == KeyEvent.VK_SLASH) {
                this.text = "";
            }

            this.normalState = normal;
            this.shiftState = shift;
            this.ctrlState = ctrl;
        } catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    /// Key code of the key.
    public int keyCode = KeyEvent.VK_0;

    /// Description of the key.
    public String text = "";

    /// Description of state when [key].
    public KeyState normalState = KeyState.Off;

    /// Description of state when [shift key] + [key].
    public KeyState shiftState = KeyState.Off;

    /// Description of state when [control key] + [key].
    public KeyState ctrlState = KeyState.Off;

    /// Container OverlayTabItem.
    final OverlayTabItem owner;

    private static final String[] strings;

    // Encoded key texts, decoded once with a rotating XOR key.
    static {
        String[] encoded = { "", "" };
        int[] key = { 39, 121, 66, 4, 96 };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % 5]);
            }
            strings[n] = new String(chars).intern();
        }
    }
}
