/*
 * Shows a FlagState as an icon on an opaque label, changing the icon only when the flag changes.
 * The constructor may increment the shared DebugState.counter. setFlag reads that counter on every
 * call and takes a separate short path while it is nonzero.
 */
package com.BrasaLin;

import javax.swing.JLabel;

public class FlagLabel extends JLabel {

    /**
     * Starts as None, which has no icon of its own; a first setFlag(None) returns early and leaves
     * the label without an icon.
     */
    protected FlagState flag = FlagState.None;

    public void setFlag(FlagState flag) {
        int counter = DebugState.counter;
        try {
            if (counter != 0) {
                // with the counter set only the blue icon is applied, and only for an unchanged flag
                if (flag == this.flag) {
                    setIcon(FlagIcons.blueFlagIcon());
                }
                return;
            }
            // Setting the same flag again returns early, so the icon is not reloaded.
            if (flag == this.flag) {
                return;
            }
            this.flag = flag;
            if (this.flag == FlagState.RedFlag) {
                setIcon(FlagIcons.redFlagIcon());
                return;
            }
            if (this.flag == FlagState.GreenFlag) {
                setIcon(FlagIcons.greenFlagIcon());
                return;
            }
            // None matches no branch, so switching to None stores it but keeps the previous icon.
            if (this.flag != FlagState.YellowFlag) {
                if (this.flag == FlagState.BlueFlag) {
                    setIcon(FlagIcons.blueFlagIcon());
                }
                return;
            }
            setIcon(FlagIcons.yellowFlagIcon());
            // Only the yellow path forces an immediate repaint of the label's full current size.
            paintImmediately(0, 0, getSize().width, getSize().height);
        } catch (Exception e) {
            // Failures are printed, not rethrown; this.flag may already hold the new value when an
            // icon call fails.
            e.printStackTrace();
        }
    }

    public FlagLabel() {
        super();
        int counter = DebugState.counter;
        setOpaque(true);
        // Each label built while AppContext.enabled is true raises the shared counter, which sends
        // later setFlag calls down the counter path.
        if (AppContext.enabled) {
            counter++;
            DebugState.counter = counter;
        }
    }
}
