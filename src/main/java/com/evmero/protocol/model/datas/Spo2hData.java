package com.evmero.protocol.model.datas;

/**
 * One reply of an SPO2H detect: the blood-oxygen value and the progress in percent.
 */
public class Spo2hData {
    private int value;
    private int progress;

    public Spo2hData(int value, int progress) {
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
        return "Spo2hData{" +
                "value=" + value +
                ", progress=" + progress +
                '}';
    }
}
