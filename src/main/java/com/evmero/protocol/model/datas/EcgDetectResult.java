package com.evmero.protocol.model.datas;

/**
 * The watch's answer to an ECG detect: success, then the heart rate, the HRV (ms) and the QT time
 * (ms, 2 bytes LE) it measured.
 */
public class EcgDetectResult {
    private boolean success;
    private int heartValue;
    private int hrvValue;
    private int qtValue;

    public EcgDetectResult(boolean success, int heartValue, int hrvValue, int qtValue) {
        this.success = success;
        this.heartValue = heartValue;
        this.hrvValue = hrvValue;
        this.qtValue = qtValue;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getHeartValue() {
        return heartValue;
    }

    public int getHrvValue() {
        return hrvValue;
    }

    public int getQtValue() {
        return qtValue;
    }

    @Override
    public String toString() {
        return "EcgDetectResult{success=" + success + ", heartValue=" + heartValue + ", hrvValue=" + hrvValue + ", qtValue=" + qtValue + '}';
    }
}
