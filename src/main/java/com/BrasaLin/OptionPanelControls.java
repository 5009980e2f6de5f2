/*
 * Groups the Swing controls of one option row: a check box, a combo list wrapper and two text
 * fields, plus a reference to the owner. The constructor creates all four together, takes the
 * check box text and the label field's starting text from the static table, and starts the value
 * field at "0". The fields are public, so callers read and change the controls directly.
 */
package com.BrasaLin;

import com.SoldeBex.Windows.Shared.ComboStringListWrapper;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class OptionPanelControls {
   public JCheckBox checkBox;
   public ComboStringListWrapper comboList;
   public JTextField valueField;
   public JTextField labelField;
   final OptionsOwner owner;
   private static final String strings[];
   
   /**
    * The static table is filled at class load, before any instance exists, so both lookups below
    * are always in range.
    */
   protected OptionPanelControls(OptionsOwner owner) {
      this.owner = owner;
      this.checkBox = new JCheckBox(OptionPanelControls.strings[1]);
      this.comboList = new ComboStringListWrapper();
      this.valueField = new JTextField("0");
      this.labelField = new JTextField(OptionPanelControls.strings[0]);
   }
   
   // Decodes the XOR-obfuscated string table.
   static {
      // Each of the two entries is XORed character by character with a key that cycles through
      // five values by position; entry 1 becomes the check box text and entry 0 the label field
      // text.
      final String[] encoded = {"", ""};
      final String[] values = new String[2];
      for(int n = 0; n < encoded.length; ++n) {
         final char[] chars = encoded[n].toCharArray();
         for(int j = 0; j < chars.length; ++j) {
            int key;
            switch (j % 5) {
            case 0: {
               key = 29;
               break;
            }
            case 1: {
               key = 93;
               break;
            }
            case 2: {
               key = 113;
               break;
            }
            case 3: {
               key = 7;
               break;
            }
            default: {
               key = 42;
               break;
            }
            }
            chars[j] = (char)(chars[j] ^ key);
         }
         values[n] = new String(chars).intern();
      }
      strings = values;
   }
}
