package com.SoldeBex.Windows.Shared;

import java.awt.Component;

/** Shows components inside the main window. */
public interface IComponentManager {

    /** Creates the named class through its no-arg constructor and shows it; a unique one is shown once. */
    void showComponent(String className, String title, String tip, boolean unique);

    void showComponent(Component component, String title, String tip);

    void closeAllComponents();
}
