package com.SoldeBex.Shared;

import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Windows.Shared.IComponentManager;

import java.io.File;
import java.io.IOException;

/** The state every part of the program shares: its component manager, its settings and its folders. */
public class SharedApplicationData {

    private static final SharedApplicationData data = new SharedApplicationData();

    // set by a menu to tell the window it opens which choice was made
    public String SharedString;

    public static boolean ExpertMode = false;

    private IComponentManager componentManager;
    private ParameterTree parameterTree;
    private String echosUser = "";

    public static SharedApplicationData singleton() {
        return data;
    }

    public IComponentManager getComponentManager() {
        return componentManager;
    }

    public void setComponentManager(IComponentManager manager) {
        componentManager = manager;
    }

    /** The program's folder in the user's home, made when missing. */
    public String homeDirectory() {
        File home = new File(System.getProperty("user.home"), ".seismic-desktop");
        home.mkdirs();
        return home.getPath();
    }

    private String parameterFile() {
        return homeDirectory() + File.separator + "parameters.properties";
    }

    /** The settings, read from the home directory on first use. */
    public synchronized ParameterTree getParameterTree() {
        if (parameterTree == null) {
            parameterTree = new ParameterTree();
            if (new File(parameterFile()).exists()) {
                try {
                    parameterTree.read(parameterFile());
                } catch (IOException e) {
                    ExceptionMonitor.add(e);
                }
            }
        }
        return parameterTree;
    }

    public synchronized void saveParameterTree() {
        try {
            getParameterTree().save(parameterFile());
        } catch (IOException e) {
            ExceptionMonitor.add(e);
        }
    }

    public String getEchosUser() {
        return echosUser;
    }

    public void setEchosUser(String user) {
        echosUser = user;
    }

    // the folder of each kind of project, made when missing, with a separator at its end
    private static String projectPath(String kind) {
        File folder = new File(singleton().homeDirectory(), kind);
        folder.mkdirs();
        return folder.getPath() + File.separator;
    }

    public static String staticsProjectPath() {
        return projectPath("Statics");
    }

    public static String avoProjectPath() {
        return projectPath("AVO");
    }

    public static String velocityProjectPath() {
        return projectPath("Velocity");
    }

    public static String geometryProjectPath() {
        return projectPath("Geometry");
    }

    public static String residualProjectPath() {
        return projectPath("Residual");
    }
}
