/*
 * Wraps a single wear-check switch set once in the constructor; with no setter, changing it needs
 * a new object.
 */
package com.evmero.protocol.model.settings;

/**
 * The switch of the watch's wear check.
 */
public class CheckWearSetting {
    private boolean isOpen;

    public CheckWearSetting(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public String toString() {
        return "CheckWearSetting{" +
                "isOpen=" + isOpen +
                '}';
    }
}
