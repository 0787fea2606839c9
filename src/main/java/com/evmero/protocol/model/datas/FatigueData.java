package com.evmero.protocol.model.datas;

/**
 * One reply of a fatigue detect: the fatigue value and the progress in percent.
 */
public class FatigueData {
    private int value;
    private int progress;

    public FatigueData(int value, int progress) {
        this.value = value;
        this.progress = progress;
    }

    public int getValue() {
        return value;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return "FatigueData{" +
                "value=" + value +
                ", progress=" + progress +
                '}';
    }
}
