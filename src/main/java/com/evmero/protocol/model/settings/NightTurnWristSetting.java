/*
 * Stores a switch and two TimeData bounds, set once by the constructor and only read back
 * afterwards, since the class has no setters.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.datas.TimeData;

/**
 * Turning the wrist lights the screen at night: the switch and the window it applies in.
 */
public class NightTurnWristSetting {
    private boolean isOpen;
    private TimeData startTime;
    private TimeData endTime;

    public NightTurnWristSetting(boolean isOpen, TimeData startTime, TimeData endTime) {
        this.isOpen = isOpen;
        // Keeps the caller's TimeData objects themselves, so each getter returns that same
        // instance; nothing checks that startTime comes before endTime.
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public TimeData getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return "NightTurnWristSetting{" +
                "isOpen=" + isOpen +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
