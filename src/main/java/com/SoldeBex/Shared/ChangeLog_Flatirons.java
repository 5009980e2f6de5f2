/*
 * Hands out one shared instance whose currentVersion reports the program's release as a fixed
 * string.
 */
package com.SoldeBex.Shared;

/** The program's release record. */
public class ChangeLog_Flatirons {

    private static final ChangeLog_Flatirons changeLog = new ChangeLog_Flatirons();

    public static ChangeLog_Flatirons singleton() {
        return changeLog;
    }

    public String currentVersion() {
        return "1.0";
    }
}
