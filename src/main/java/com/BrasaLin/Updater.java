package com.BrasaLin;

public interface Updater {

    /**
     * Updates the value.
     * @param value The new value.
     */
    void update(Object object, double value) throws InterruptedException;

    /**
     * Updates the value.
     * @param value The new value.
     */
    void update(Object object, String value)  throws InterruptedException;

    /**
     * Updates the value.
     * @param value The new value.
     * @param failText The text to get on failure.
     */
    void update(Object object, double value, String failText) throws InterruptedException;

    void update(Object object) throws InterruptedException;
}
