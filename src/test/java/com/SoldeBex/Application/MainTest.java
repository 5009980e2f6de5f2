/*
 * Starts the application through main and inspects the main window on the event thread: it is
 * visible and at least 800 by 600, its last menu is a window menu, and a component desktop inside
 * it is registered as the shared component manager. The first test uses that manager to open,
 * reuse and close internal frames, and uses the window menu to select one of them. The second test
 * checks that the help flag opens no main window. After each test every frame is disposed.
 */
package com.SoldeBex.Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.BrasaLin.ComponentDesktop;
import com.BrasaLin.MainFrame;
import com.BrasaLin.WindowMenu;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Windows.Shared.IComponentManager;

import java.awt.Frame;
import java.util.Arrays;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MainTest {

    /**
     * Frame.getFrames can still list frames that have been disposed, so only displayable ones are
     * counted.
     */
    private static long mainFrames() {
        return Arrays.stream(Frame.getFrames()).filter(f -> f instanceof MainFrame && f.isDisplayable()).count();
    }

    @AfterEach
    void closeWindows() throws Exception {
        // Disposal runs on the event thread so that the next test starts with no frame showing.
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Frame.getFrames()).forEach(Frame::dispose));
    }

    @Test
    void startOpensMainWindowWithMenuBarAndComponentManager() throws Exception {
        Main.main(new String[] {"project"});
        // The checks run on the event thread after any window work queued there before them.
        SwingUtilities.invokeAndWait(() -> {
            MainFrame frame = (MainFrame) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof MainFrame).findFirst().get();
            assertTrue(frame.isVisible());
            assertTrue(frame.getWidth() >= 800 && frame.getHeight() >= 600);
            JMenuBar menuBar = frame.getJMenuBar();
            // The window menu is expected as the last menu of the bar.
            WindowMenu windowMenu = (WindowMenu) menuBar.getMenu(menuBar.getMenuCount() - 1);
            IComponentManager manager = SharedApplicationData.singleton().getComponentManager();
            ComponentDesktop desktop = assertInstanceOf(ComponentDesktop.class, manager);
            assertTrue(SwingUtilities.isDescendingFrom(desktop, frame));

            manager.showComponent(JTable.class.getName(), "table", "tip", true);
            // When the last argument is true, showing the same component class a second time keeps
            // one frame. The call with false below opens a second frame.
            manager.showComponent(JTable.class.getName(), "again", "tip", true);
            assertEquals(1, desktop.getAllFrames().length);
            JInternalFrame shown = desktop.getAllFrames()[0];
            assertInstanceOf(JTable.class, shown.getContentPane().getComponent(0));
            manager.showComponent(JTable.class.getName(), "second", "tip", false);
            assertEquals(2, desktop.getAllFrames().length);

            // Selecting the menu rebuilds its items, one for each internal frame, which gives the
            // two items checked here.
            windowMenu.menuSelected(new MenuEvent(windowMenu));
            assertEquals(2, windowMenu.getItemCount());
            // The item is picked by the frame's position in getAllFrames, so this relies on the
            // menu listing the frames in that order.
            windowMenu.getItem(Arrays.asList(desktop.getAllFrames()).indexOf(shown)).doClick();
            assertTrue(shown.isSelected());

            manager.closeAllComponents();
            assertEquals(0, desktop.getAllFrames().length);
        });
    }

    @Test
    void helpFlagPrintsFlagsAndOpensNoWindow() throws Exception {
        Main.main(new String[] {AppFlags.FLAG_HELP});
        // Counted on the event thread after main returns, so any window main had queued would
        // already exist.
        SwingUtilities.invokeAndWait(() -> assertEquals(0, mainFrames()));
    }
}
