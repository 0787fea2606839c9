/*
 * Six int values are set once by the constructor and read back by the getters; with no setters, a
 * new brightness plan needs a new instance.
 */
package com.evmero.protocol.model.settings;

/**
 * Screen brightness: level inside the window from startHour:startMinute to endHour:endMinute,
 * otherLevel outside it.
 */
public class ScreenSetting {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int level;
    private int otherLevel;

    /**
     * The window's start and end come as separate hour and minute ints, followed by the two
     * levels; every int is stored as given, with no range check.
     */
    public ScreenSetting(int startHour, int startMinute, int endHour, int endMinute, int level, int otherLevel) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.level = level;
        this.otherLevel = otherLevel;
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

    public int getLevel() {
        return level;
    }

    public int getOtherLevel() {
        return otherLevel;
    }

    @Override
    public String toString() {
        return "ScreenSetting{" +
                "startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", level=" + level +
                ", otherLevel=" + otherLevel +
                '}';
    }
}
