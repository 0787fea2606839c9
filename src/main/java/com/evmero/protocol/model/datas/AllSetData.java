/*
 * A read-only answer object. The constructor stores all seven values without checking them, the
 * getters return them as stored, and toString prints every field, so callers see exactly what was
 * passed in.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EAllSetType;

/**
 * The watch's answer to an AllSetSetting: the result, then the setting it holds for the type
 * (time span and switch, 1 open 0 closed).
 */
public class AllSetData {
    private boolean success;
    /**
     * Names which AllSetSetting type the time span and switch below describe.
     */
    private EAllSetType type;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * Kept as an int, not a boolean, so test it against 1. Any other value given to the
     * constructor passes through unchanged.
     */
    private int isOpen;

    /**
     * The arguments go straight into the fields with no range check; a span ending 07:30 arrives
     * as endHour 7 and endMinute 30.
     */
    public AllSetData(boolean success, EAllSetType type, int startHour, int startMinute, int endHour, int endMinute, int isOpen) {
        this.success = success;
        this.type = type;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.isOpen = isOpen;
    }

    public boolean isSuccess() {
        return success;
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

    public int getIsOpen() {
        return isOpen;
    }

    @Override
    public String toString() {
        return "AllSetData{" +
                "success=" + success +
                ", type=" + type +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", isOpen=" + isOpen +
                '}';
    }
}
