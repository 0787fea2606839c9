package com.evmero.protocol.model.datas;

/**
 * One reply of a blood-pressure detect: high (systolic) and low (diastolic) pressure and the
 * progress in percent.
 */
public class BpData {
    private int highPressure;
    private int lowPressure;
    private int progress;

    public BpData(int highPressure, int lowPressure, int progress) {
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
        this.progress = progress;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return "BpData{" +
                "highPressure=" + highPressure +
                ", lowPressure=" + lowPressure +
                ", progress=" + progress +
                '}';
    }
}
