package com.evmero.protocol.model.settings;

/**
 * The watch's count-down: its length in seconds (2 bytes on the wire) and whether it runs.
 */
public class CountDownSetting {
    private int second;
    private boolean isOpen;

    public CountDownSetting(int second, boolean isOpen) {
        this.second = second;
        this.isOpen = isOpen;
    }

    public int getSecond() {
        return second;
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public String toString() {
        return "CountDownSetting{" +
                "second=" + second +
                ", isOpen=" + isOpen +
                '}';
    }
}
