/*
 * Pairs the watch's result with the reminder's switch; both are set once in the constructor and
 * only read afterwards.
 */
package com.evmero.protocol.model.datas;

/**
 * The watch's answer to settingSBBR / readSBBR: the result and the reminder's switch.
 */
public class Spo2hBreathBreakRemindData {
    /**
     * The watch's result of the set or read; false means it did not carry it out.
     */
    private boolean success;
    private boolean isOpen;

    public Spo2hBreathBreakRemindData(boolean success, boolean isOpen) {
        this.success = success;
        this.isOpen = isOpen;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public String toString() {
        return "Spo2hBreathBreakRemindData{" +
                "success=" + success +
                ", isOpen=" + isOpen +
                '}';
    }
}
