package com.evmero.protocol.model.datas;

/**
 * One reply of a breath detect: the breath rate and the progress in percent.
 */
public class BreathData {
    private int value;
    private int progress;

    public BreathData(int value, int progress) {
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
        return "BreathData{" +
                "value=" + value +
                ", progress=" + progress +
                '}';
    }
}
