package com.SoldeBex.Shared;

/** A sink that takes the exceptions the ExceptionMonitor is given, in place of the console. */
public interface IExceptionMonitorRedirect {

    void addException(Exception e);
}
