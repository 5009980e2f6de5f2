package com.BrasaLin.Echos;

import com.SoldeBex.Shared.SharedApplicationData;

import javax.swing.JOptionPane;

/** Asks for the user name that the bridge opens the host with, when none is set. */
public class UserPrompt {

    public static void promptForUser() {
        String name = JOptionPane.showInputDialog(null, "");
        if (name != null)
            SharedApplicationData.singleton().setEchosUser(name.trim());
    }
}
