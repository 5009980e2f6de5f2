package com.SoldeBex.Shared;

import com.BrasaLin.FileExceptionLogger;

/** The program's sink for caught exceptions: printed, or handed to a redirect once a log path is set. */
public class ExceptionMonitor {

    private static final ExceptionMonitor monitor = new ExceptionMonitor();

    private volatile IExceptionMonitorRedirect redirect;

    public static ExceptionMonitor instance() {
        return monitor;
    }

    public static void add(Exception e) {
        IExceptionMonitorRedirect target = monitor.redirect;
        if (target != null) {
            target.addException(e);
        } else {
            e.printStackTrace();
        }
    }

    public void setPath(String path) {
        redirect = new FileExceptionLogger(path);
    }
}
