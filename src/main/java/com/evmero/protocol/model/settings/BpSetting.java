/*
 * Holds the blood-pressure mode, with the private-mode flag and reference pressures fixed at
 * construction and the angio-adjuster flag the one value that can change afterwards.
 */
package com.evmero.protocol.model.settings;

/**
 * The blood-pressure mode: private mode on or off with the user's own reference pressures, and
 * whether the watch adjusts dynamically (angio adjuster).
 */
public class BpSetting {
    private boolean openPrivateModel;
    /**
     * The reference pressures are kept even when private mode is off; this class does not clear
     * them.
     */
    private int highPressure;
    private int lowPressure;
    /**
     * Not a constructor argument, so it stays false until setAngioAdjuster is called.
     */
    private boolean angioAdjuster;

    public BpSetting(boolean openPrivateModel, int highPressure, int lowPressure) {
        this.openPrivateModel = openPrivateModel;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
    }

    public boolean isOpenPrivateModel() {
        return openPrivateModel;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public boolean isAngioAdjuster() {
        return angioAdjuster;
    }

    public void setAngioAdjuster(boolean angioAdjuster) {
        this.angioAdjuster = angioAdjuster;
    }

    @Override
    public String toString() {
        return "BpSetting{" +
                "openPrivateModel=" + openPrivateModel +
                ", highPressure=" + highPressure +
                ", lowPressure=" + lowPressure +
                ", angioAdjuster=" + angioAdjuster +
                '}';
    }
}
