/*
 * Bundles one timed-switch request in seven values fixed by the constructor; no setters exist, so
 * each object is one request to read or set the switch.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EAllSetType;

/**
 * A timed switch of the watch, by type. oprate 1 reads the watch's setting (the other fields are
 * then not applied, see VPOperateManager.readSpo2hAutoDetect); any other value sets it. isOpen is
 * 1 open, 0 closed.
 */
public class AllSetSetting  {
    /**
     * With SPO2H_NIGHT_AUTO_DETECT the only constant, every request concerns night SpO2
     * auto-detect.
     */
    private EAllSetType type;
    /**
     * Start and end are hour and minute pairs stored as given, with no check here that they form a
     * valid time of day.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * Only 1 means read; every other value, including 0 and negatives, means set.
     */
    private int oprate;
    /**
     * Kept as an int rather than a boolean; values other than 1 and 0 are stored as given.
     */
    private int isOpen;

    public AllSetSetting(EAllSetType type, int startHour, int startMinute, int endHour, int endMinute, int oprate, int isOpen) {
        this.type = type;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.oprate = oprate;
        this.isOpen = isOpen;
    }

    public EAllSetType getType() {
        return type;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getOprate() {
        return oprate;
    }

    public int getIsOpen() {
        return isOpen;
    }

    @Override
    public String toString() {
        return "AllSetSetting{" +
                "type=" + type +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", oprate=" + oprate +
                ", isOpen=" + isOpen +
                '}';
    }
}
