package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.datas.TimeData;

/**
 * The time the password confirm sets on the watch, in place of the phone's time.
 */
public class DeviceTimeSetting {
    private final TimeData timeData;

    public DeviceTimeSetting(int year, int month, int day, int hour, int minute, int second) {
        timeData = new TimeData(year, month, day, hour, minute, second);
    }

    public TimeData getTimeData() {
        return timeData;
    }

    @Override
    public String toString() {
        return "DeviceTimeSetting{" + timeData + '}';
    }
}
