/*
 * A read-only answer object. The constructor fills all five fields once, there are no setters,
 * each getter returns its field unchanged, and toString prints them all.
 */
package com.evmero.protocol.model.datas;

/**
 * The watch's blood-pressure mode, as it answers a setting, a read or a cancel of the dynamic
 * adjustment: the result, then BpSetting's fields.
 */
public class BpSettingData {
    /**
     * Reports whether the watch carried out the request; the other four fields hold the mode
     * values passed alongside it.
     */
    private boolean success;
    private boolean openPrivateModel;
    private int highPressure;
    private int lowPressure;
    private boolean angioAdjuster;

    /**
     * highPressure comes before lowPressure and both are int, so swapping the arguments still
     * compiles and silently mislabels the two pressures. The two booleans carry the same risk.
     */
    public BpSettingData(boolean success, boolean openPrivateModel, int highPressure, int lowPressure, boolean angioAdjuster) {
        this.success = success;
        this.openPrivateModel = openPrivateModel;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
        this.angioAdjuster = angioAdjuster;
    }

    public boolean isSuccess() {
        return success;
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

    @Override
    public String toString() {
        return "BpSettingData{" +
                "success=" + success +
                ", openPrivateModel=" + openPrivateModel +
                ", highPressure=" + highPressure +
                ", lowPressure=" + lowPressure +
                ", angioAdjuster=" + angioAdjuster +
                '}';
    }
}
