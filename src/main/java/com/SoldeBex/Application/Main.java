package com.SoldeBex.Application;

import com.BrasaLin.ComponentDesktop;
import com.BrasaLin.ComponentMenu;
import com.BrasaLin.DatabaseExportMenu;
import com.BrasaLin.ExitOnCloseListener;
import com.BrasaLin.MainFrame;
import com.BrasaLin.MainMenu;
import com.BrasaLin.MainMenu3;
import com.BrasaLin.MenuHandler;
import com.BrasaLin.SessionManager;
import com.BrasaLin.MainMenu2;
import com.BrasaLin.MenuController;
import com.BrasaLin.SettingsMenu;
import com.BrasaLin.ShotMenu;
import com.BrasaLin.VelocityMenu;
import com.BrasaLin.WindowMenu;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.SharedApplicationData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/** The program's start: prints its flags, or opens the main window. */
public class Main {

    public static void main(String[] args) {
        try {
            Environment.init(args);
        } catch (RuntimeException e) {
            ExceptionMonitor.add(e);
        }
        // the batch mode comes first: its flags, like the help flag, are hidden strings
        if (SessionManager.getInstance().hasRequiredArgs(args)) {
            SessionManager.getInstance().runWithArgs(args);
            return;
        }
        List<String> flags = Arrays.asList(args);
        if (flags.contains(AppFlags.FLAG_HELP)) {
            AppFlags.print();
            return;
        }
        if (flags.contains(AppFlags.FLAG_DEBUG_MODE)) {
            Environment.setIsDebug(true);
        }
        SwingUtilities.invokeLater(Main::openMainWindow);
    }

    /** The main window, with every menu in its menu bar and the desktop that shows components. */
    private static void openMainWindow() {
        MainFrame frame = new MainFrame();
        ComponentDesktop desktop = new ComponentDesktop();
        SharedApplicationData.singleton().setComponentManager(desktop);
        JMenuBar menuBar = new JMenuBar();
        new MainMenu(menuBar);
        new SettingsMenu(menuBar);
        new MainMenu2(menuBar);
        new MenuController(menuBar);
        new ComponentMenu(menuBar);
        new DatabaseExportMenu(menuBar);
        new MenuHandler(menuBar);
        new VelocityMenu(menuBar);
        new ShotMenu(menuBar);
        new MainMenu3(menuBar);
        menuBar.add(new WindowMenu("Window", desktop));
        frame.setJMenuBar(menuBar);
        frame.getContentPane().add(desktop);
        // MainFrame's own sizing and close operation are skipped when its layout line fails
        frame.setSize(1100, 950);
        frame.setLocationRelativeTo(null);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.addWindowListener(new ExitOnCloseListener(new ArrayList<>(), frame.getTitle(), 0, 0));
        frame.setVisible(true);
    }
}
