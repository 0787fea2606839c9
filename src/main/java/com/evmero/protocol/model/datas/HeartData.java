package com.evmero.protocol.model.datas;

/**
 * One reading of a manual heart-rate detect: the rate and the detect state the watch reports with
 * it.
 */
public class HeartData {
    private int rateValue;
    private int status;

    public HeartData(int rateValue, int status) {
        this.rateValue = rateValue;
        this.status = status;
    }

    public int getRateValue() {
        return rateValue;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "HeartData{" +
                "rateValue=" + rateValue +
                ", status=" + status +
                '}';
    }
}
