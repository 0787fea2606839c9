package com.evmero.protocol.model.settings;

/**
 * One alarm of the old alarm list: a time of day and its switch.
 */
public class AlarmSetting {
    private int hour;
    private int minute;
    private boolean isOpen;

    public AlarmSetting(int hour, int minute, boolean isOpen) {
        this.hour = hour;
        this.minute = minute;
        this.isOpen = isOpen;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public String toString() {
        return "AlarmSetting{" +
                "hour=" + hour +
                ", minute=" + minute +
                ", isOpen=" + isOpen +
                '}';
    }
}
